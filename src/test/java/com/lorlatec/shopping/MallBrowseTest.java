/*
 * Drives the mall tab under Robolectric: shop search to a shop page, saving and unsaving shops,
 * goods cards, topics, the cart, price sorting and points goods. openShop and saved are the shared
 * routes to a shop page and to the saved-shops list. addToCart posts a goods page's cart form over
 * HTTP, as the page's button does, since that page is web content the test reads directly.
 * Assertions read screen text through ShopSteps.look and Screens, and member state through
 * TestServer.get().getState(). Tests that count a new cart or saved shop register their own
 * member; the others log in as a seeded member.
 */
package com.lorlatec.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.lorlatec.R;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.shopping.TescoStoreActivity;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MallBrowseTest extends AppTest {

    /** From the mall tab's search: 商家, a shop's name, its page. */
    private static Activity openShop(FrameActivity main) throws Exception {
        // The search button in the title bar of the mall tab fragment opens the search screen.
        main.tabTescoFragment.getView().findViewById(R.id.imageButton_titleBarRight).performClick();
        Activity search = AppDriver.follow();
        View type = search.findViewById(R.id.ll_search_type);
        type.performClick();
        // The search type menu is a PopupWindow, taken from the application shadow; its merchant
        // entry switches the search to shops.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.show(search, popup, type, "mall-search-type");
        popup.getContentView().findViewById(R.id.tv_merchant).performClick();
        EditText keyword = (EditText) search.findViewById(R.id.ed_search);
        keyword.setText("生鲜");
        Screens.show(search, "mall-search");
        // Sends the keyword with the IME search action, as the keyboard's search key would. The
        // shop results are started for a result.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity shops = AppDriver.followForResult(search);
        assertTrue(Screens.text(shops), Screens.text(shops).contains("邻里生鲜旗舰店"));
        // The first row of the shop list opens that shop's page.
        AppDriver.tapFirstItem(shops, R.id.lv_shops);
        Activity store = AppDriver.follow();
        assertEquals(TescoStoreActivity.class, store.getClass());
        return store;
    }

    /** 我的收藏 from the Me tab; taps its first row (the saved shops). */
    private static Activity saved(FrameActivity main) throws Exception {
        main.tabMineFragment.getView().findViewById(R.id.relativeLayout_myCollect).performClick();
        Activity collect = AppDriver.follow();
        ShopSteps.look(collect);
        // Row 0 of the collect list is the saved-shops row. Tapping it shows the saved shops'
        // names in a dialog, or a toast when there are none.
        ShopSteps.tapRow((ListView) collect.findViewById(R.id.lv_store_collect), 0);
        return collect;
    }

    @Test
    public void aShopSavedOnItsPageIsListedUnderMyFavouritesAndOpensItsPageWhereItIsUnsaved() throws Exception {
        Journeys.register("13966609001", "save01");
        Journeys.login("13966609001", "save01");
        FrameActivity main = (FrameActivity) AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_legou);
        AppDriver.settle(2000);
        Activity store = openShop(main);
        ShopSteps.look(store);
        store.findViewById(R.id.rl_store_favorite).performClick();
        AppDriver.settle(1500);
        JsonObject member = TestServer.get().getState().memberByLogin("13966609001");
        // On the server, storeCollect holds the shop id "301" as a quoted string.
        assertTrue(member.toString(), member.get("storeCollect").toString().contains("\"301\""));

        AppDriver.tap(main, R.id.textView_tab_mine);
        AppDriver.settle(1000);
        Activity collect = saved(main);
        // The shops row reads its label, a line break, then the count.
        assertTrue(Screens.text(collect), Screens.text(collect).contains("收藏的店铺\n1"));
        // The dialog lists the saved shop first, and tapping that name opens its page.
        AlertDialog names = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(names.isShowing());
        assertEquals("邻里生鲜旗舰店", names.getListView().getAdapter().getItem(0));
        ShopSteps.tapRow(names.getListView(), 0);
        Activity page = AppDriver.follow();
        assertEquals(TescoStoreActivity.class, page.getClass());

        // Unsaved on its page: gone on the server and from the list.
        String text = ShopSteps.look(page);
        // The page opened from the saved list shows the shop as saved, so the next tap unsaves it.
        assertTrue(text, text.contains("邻里生鲜旗舰店") && text.contains("已收藏"));
        page.findViewById(R.id.rl_store_favorite).performClick();
        AppDriver.settle(1500);
        // The member object read earlier is checked again and must now hold an empty storeCollect.
        assertEquals("[]", member.get("storeCollect").toString());
        collect = saved(main);
        assertTrue(Screens.text(collect), Screens.text(collect).contains("收藏的店铺\n0"));
        // With nothing saved, the saved-shops row gives a toast instead of a names dialog.
        assertEquals("还没有收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicsGoodsCardsAndTheShopPageWithItsFollowVouchersGoodsAndTopics() throws Exception {
        Journeys.login("13800138000", "123456");
        FrameActivity main = (FrameActivity) AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_legou);
        AppDriver.settle(3000);
        Screens.layout(main);
        String text = Screens.text(main);
        assertTrue(text, text.contains("每周精选") && text.contains("东北大米 5kg"));

        // A goods card opens its page.
        AppDriver.nextStarted();
        ShopSteps.tapInFirstRow(main, main.tabTescoFragment.getView(), R.id.rv_will_rob, R.id.rl_parent);
        Intent goods = AppDriver.nextStarted();
        // The goods page travels as a WebIntentEntity extra, and its URL must name goods 1001.
        String url = ((WebIntentEntity) goods.getSerializableExtra("webIntentEntity")).getUrl();
        assertTrue(url, url.contains("1001"));

        // A topic opens its page, which shows the topic's goods.
        ShopSteps.tapInFirstRow(main, main.tabTescoFragment.getView(), R.id.rv_fg_topics, R.id.ll_parent);
        Activity topic = AppDriver.follow();
        // The topic page's last loaded URL is fetched over HTTP, and its HTML must list the
        // topic's goods with a price.
        url = shadowOf((WebView) topic.findViewById(R.id.webView_tabs)).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String page = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("每周精选") && page.contains("东北大米 5kg ¥39.90") && page.contains("有机鸡蛋 30枚"));
        }

        Activity store = openShop(main);
        text = ShopSteps.look(store);
        assertTrue(text, text.contains("邻里生鲜旗舰店") && text.contains("海南香蕉 1kg") && text.contains("满99元使用"));
        Screens.show(store, "mall-shop");
        Screens.seen(store, R.id.textView_titleBarTitle);
        Screens.seen(store, R.id.rl_shopping_cart);

        // Follow the shop and take its first voucher.
        store.findViewById(R.id.rl_store_favorite).performClick();
        // Taps the first voucher in the shop's voucher list after saving the shop. The page must
        // then read 已收藏 and 已经领取.
        ShopSteps.tapInFirstRow(store, store.getWindow().getDecorView(), R.id.rv_store_voucher, R.id.ll_item_voucher_bg);
        JsonObject owner = TestServer.get().getState().memberByLogin("13800138000");
        assertTrue(owner.toString(), owner.get("storeCollect").toString().contains("\"301\""));
        text = ShopSteps.look(store);
        assertTrue(text, text.contains("已收藏") && text.contains("已经领取"));

        // The topics tab lists the shop's topics.
        ((ViewPager) store.findViewById(R.id.vp_store_topics)).setCurrentItem(2);
        // Pager page 2 is the shop's topics tab.
        text = ShopSteps.look(store);
        assertTrue(text, text.contains("当季水果"));
    }

    /** Posts a goods page's 加入购物车 form, as the page's button does; the page it answers. */
    static String addToCart(String pageUrl) throws Exception {
        // Reads the whole goods page, then takes the action attribute of the form whose button is
        // 加入购物车.
        String page = new java.util.Scanner(new java.net.URL(pageUrl).openStream(), "UTF-8").useDelimiter("\\A").next();
        java.util.regex.Matcher form = java.util.regex.Pattern.compile("action=\"([^\"]+)\"><button[^>]*>加入购物车").matcher(page);
        assertTrue(page, form.find());
        // Turns &amp; back into &, then resolves the action against the page URL so a relative
        // action works. It is posted with no body, and the answer page is returned.
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(new java.net.URL(pageUrl),
                form.group(1).replace("&amp;", "&")).openConnection();
        post.setRequestMethod("POST");
        return new java.util.Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }

    @Test
    public void aGoodsPutInTheCartFromItsPageIsCountedOnTheBadgeAndListedInTheCart() throws Exception {
        Journeys.register("13966609002", "cart02");
        Journeys.login("13966609002", "cart02");
        FrameActivity main = (FrameActivity) AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_legou);
        AppDriver.settle(2000);
        Screens.show(main, "mall-tab");
        Screens.seen(main, R.id.rv_will_rob);
        ShopSteps.tapInFirstRow(main, main.tabTescoFragment.getView(), R.id.rv_will_rob, R.id.rl_parent);
        Activity page = AppDriver.follow();
        String answer = addToCart(((WebIntentEntity) page.getIntent().getSerializableExtra("webIntentEntity")).getUrl());
        // The answer must confirm the goods and a cart count of 1. The mall tab's badge shows that
        // count once the page closes.
        assertTrue(answer, answer.contains("东北大米 5kg") && answer.contains("已加入购物车，购物车共 1 件"));
        page.finish();
        AppDriver.settle(1500);
        Screens.show(main, "mall-tab-badge");
        assertEquals("1", ((android.widget.TextView) Screens.seen(main, R.id.tv_count)).getText().toString());
        Screens.seen(main, R.id.rl_shopping_cart).performClick();
        Activity cart = AppDriver.follow();
        String text = ShopSteps.look(cart);
        assertTrue(text, text.contains("东北大米 5kg") && text.contains("39.90"));
        // Bought from the cart: the order to confirm holds it.
        Screens.seen(cart, R.id.bt_settle_account).performClick();
        // Settling the account opens the order to confirm, started for a result, which must list
        // the same goods and price.
        AppDriver.settle(1500);
        text = ShopSteps.look(AppDriver.followForResult(cart));
        assertTrue(text, text.contains("东北大米 5kg") && text.contains("39.90"));
    }

    /** The text of the first goods a list shows. */
    private static String first(Activity screen, int list) {
        // Reads only the list's first child, joining its visible texts with spaces.
        return String.join(" ", Screens.visibleText(((android.view.ViewGroup) Screens.seen(screen, list)).getChildAt(0)));
    }

    @Test
    public void searchedGoodsSortByPriceDearestFirstThenCheapestFirst() throws Exception {
        Journeys.login("13800138000", "123456");
        FrameActivity main = (FrameActivity) AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_legou);
        AppDriver.settle(2000);
        main.tabTescoFragment.getView().findViewById(R.id.imageButton_titleBarRight).performClick();
        Activity search = AppDriver.follow();
        EditText keyword = (EditText) search.findViewById(R.id.ed_search);
        keyword.setText("鸡蛋");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity found = AppDriver.followForResult(search);
        ShopSteps.look(found);
        // The first tap on the price sort puts the dearest goods on top; the second tap reverses
        // to cheapest first.
        Screens.seen(found, R.id.ll_sort_pirce).performClick();
        ShopSteps.look(found);
        Screens.show(found, "search-price-sort");
        assertTrue(first(found, R.id.ry_view), first(found, R.id.ry_view).contains("有机鸡蛋 30枚"));
        found.findViewById(R.id.ll_sort_pirce).performClick();
        ShopSteps.look(found);
        assertTrue(first(found, R.id.ry_view), first(found, R.id.ry_view).contains("土鸡蛋 20枚"));
    }

    @Test
    public void aSubCategoryFromTheCategoriesListsItsGoodsAndSortsThemByPrice() throws Exception {
        Journeys.login("13800138000", "123456");
        FrameActivity main = (FrameActivity) AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_legou);
        AppDriver.settle(2000);
        Screens.seen(main, R.id.textView_titleBarLeft).performClick();
        Activity sorts = AppDriver.follow();
        ShopSteps.look(sorts);
        Screens.show(sorts, "mall-categories");
        ViewGroup row = (ViewGroup) ((android.support.v7.widget.RecyclerView) Screens.seen(sorts, R.id.recycler_view)).getChildAt(0);
        // Taps sub-category 0 in the grid inside the first row of the categories list.
        ShopSteps.tapRow((AbsListView) Screens.seen(row.findViewById(R.id.gv_small_sort), "gv_small_sort"), 0);
        Activity small = AppDriver.follow();
        String text = ShopSteps.look(small);
        assertTrue(text, text.contains("米面粮油") && text.contains("东北大米 5kg") && text.contains("花生油 5L"));
        // One tap on the price sort must put 花生油 5L first in the sub-category's list.
        Screens.seen(small, R.id.ll_sort_pirce).performClick();
        ShopSteps.look(small);
        Screens.show(small, "sub-category");
        assertTrue(first(small, R.id.my_recycler_view), first(small, R.id.my_recycler_view).contains("花生油 5L"));
    }

    @Test
    public void aPointsGoodsOfTheMallTabGoesInTheCartWithItsPoints() throws Exception {
        Journeys.register("13966609003", "cart03");
        Journeys.login("13966609003", "cart03");
        FrameActivity main = (FrameActivity) AppDriver.follow();
        AppDriver.tap(main, R.id.textView_tab_legou);
        AppDriver.settle(2000);
        // The mall tab shows the points exchange section with its goods.
        assertTrue(Screens.text(main), Screens.text(main).contains("积分兑换") && Screens.text(main).contains("抽纸 10包"));
        Screens.seen(main, R.id.tv_more);
        // The first goods of rv_shop opens its page; the cart answer must show both the cash price
        // and the points.
        ShopSteps.tapInFirstRow(main, Screens.seen(main, R.id.rv_shop), R.id.rv_shop, R.id.rl_parent);
        Activity page = AppDriver.follow();
        String answer = addToCart(((WebIntentEntity) page.getIntent().getSerializableExtra("webIntentEntity")).getUrl());
        assertTrue(answer, answer.contains("抽纸 10包") && answer.contains("¥9.90 + 200分") && answer.contains("购物车共 1 件"));
        page.finish();
        AppDriver.settle(1500);
        Screens.seen(main, R.id.rl_shopping_cart).performClick();
        String text = ShopSteps.look(AppDriver.follow());
        // The cart must list the points goods with its 200 points.
        assertTrue(text, text.contains("抽纸 10包") && text.contains("200"));
    }
}
