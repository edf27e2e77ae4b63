/*
 * Robolectric tests of the 邻里 tab that compare what the screens show with the post list the stub
 * server returns over HTTP. neighborTab logs in and switches to the tab. row finds a laid-out feed
 * row by a fragment of its content, and popup returns the action popup a row's button opens. feed
 * fetches the list for estate 101 and a member id, post picks one entry from it, and get reads a
 * URL into a string. The tests rely on the seeded posts p1 and p2 and on the seeded owner, member
 * 1.
 */
package com.lorlatec.neighbor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;
import com.lorlatec.app.PhotoViewActivity;
import com.lorlatec.app.PostDetailActivity;
import com.lorlatec.app.UserInformationActivity;
import com.lorlatec.start.AppDriver;
import com.lorlatec.start.AppTest;
import com.lorlatec.start.Journeys;
import com.lorlatec.start.Screens;
import com.lorlatec.stubserver.TestServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

/** The 邻里 tab: the estate's posts, what a row offers, publishing, and a member's profile. */
public class CircleTest extends AppTest {

    /**
     * Likes and favourites are toggles, so each check compares the post before and after the tap
     * rather than expecting a fixed state.
     */
    @Test
    public void theOwnerReadsTheFeedAndLikesFavouritesSharesAndOpensAPost() throws Exception {
        Activity main = neighborTab("13800138000", "123456");
        String text = Screens.text(main);
        assertTrue(text, text.contains("老张") && text.contains("九成新，适合4-6岁，小区内自提。[微笑]"));

        JsonObject before = post("p1", "1");
        View row = row(main, "九成新");
        row.findViewById(R.id.tiezi_item_dianzan_btn).performClick();
        popup().findViewById(R.id.ll_zan).performClick();
        AppDriver.settle(1500);
        JsonObject after = post("p1", "1");
        // The expected toast is chosen from the new state: isZan "1" means the tap liked the post,
        // and anything else means it removed the like.
        assertEquals("1".equals(after.get("isZan").getAsString()) ? "点赞成功" : "取消点赞成功",
                ShadowToast.getTextOfLatestToast());
        assertFalse(before.get("isZan").getAsString().equals(after.get("isZan").getAsString()));

        row(main, "九成新").findViewById(R.id.tiezi_item_dianzan_btn).performClick();
        popup().findViewById(R.id.ll_shouchang).performClick();
        AppDriver.settle(1500);
        boolean kept = "1".equals(post("p1", "1").get("shouchang").getAsString());
        assertEquals(kept ? "收藏成功" : "已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(before.get("shouchang").getAsString().equals(post("p1", "1").get("shouchang").getAsString()));

        // Drops one already-started intent, so the nextStarted after the share tap returns the
        // intent the share action started.
        AppDriver.nextStarted();
        row(main, "九成新").findViewById(R.id.tiezi_item_dianzan_btn).performClick();
        popup().findViewById(R.id.ll_fenxian).performClick();
        AppDriver.settle(1500);
        Intent chooser = AppDriver.nextStarted();
        // The share intent travels inside the chooser's EXTRA_INTENT, and its text must contain
        // the post's share link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String link = TestServer.baseUrl() + "api/TIEZI_CONTENT_SHARE_URL?id=p1";
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(link));
        // The share link must also resolve on the server to a page that mentions p1.
        assertTrue(get(link).contains("p1"));

        GridView photos = (GridView) row(main, "九成新").findViewById(R.id.tiezi_item_image_gridview);
        // A height above 100 px after layout shows that the photo cell was given a real size, not
        // an empty one.
        assertTrue(Screens.seen(photos.getChildAt(0).findViewById(R.id.album_image), "album_image").getHeight() > 100);
        photos.performItemClick(photos.getChildAt(0), 0, 0);
        Intent viewer = AppDriver.nextStarted();
        assertEquals(PhotoViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the post's image URLs in the "image_urls" list, and the first one is
        // p1's first image.
        assertEquals(TestServer.baseUrl() + "images/posts/p1_1.png", viewer.getStringArrayListExtra("image_urls").get(0));

        row(main, "九成新").performClick();
        Activity detail = AppDriver.follow();
        assertEquals(PostDetailActivity.class, detail.getClass());
        assertTrue(Screens.text(detail), Screens.text(detail).contains("出一辆儿童自行车"));
    }

    @Test
    public void theOwnerPublishesAPostWithATopicAndTwoPhotosSeesItInTheFeedAndDeletesIt() throws Exception {
        Activity main = neighborTab("13800138000", "123456");
        Activity publish = publishScreen(main);
        Screens.layout(publish);
        assertTrue(Screens.text(publish), Screens.text(publish).contains("二手"));
        GridView types = (GridView) publish.findViewById(R.id.publish_info_gridview);
        // The second post type is picked, and the stored post must later come back with type "二手".
        types.performItemClick(types.getChildAt(1), 1, 1);
        ((EditText) publish.findViewById(R.id.publish_info_title_edittext)).setText("转让婴儿推车");
        ((EditText) publish.findViewById(R.id.publish_info_content_edittext)).setText("八成新推车，可折叠，东门自提。");

        GridView photos = (GridView) publish.findViewById(R.id.noScrollgridview);
        // Adds two photos. Each grid cell tap opens an action sheet whose first button starts the
        // camera. The permission prompt is only answered on the first pass, and takePhoto then
        // answers the capture request.
        for (int i = 0; i < 2; i++) {
            Screens.layout(publish);
            photos.performItemClick(photos.getChildAt(i), i, i);
            ShadowDialog.getLatestDialog().findViewById(R.id.button_action_sheet_first).performClick();
            if (i == 0) {
                AppDriver.allowAsked(publish);
            }
            takePhoto(publish);
        }
        Screens.layout(publish);
        // After two photos the grid's adapter reports 3 entries.
        assertEquals(3, photos.getAdapter().getCount());

        publish.findViewById(R.id.publish_info_publish_btn).performClick();
        AppDriver.settle(4000);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        // Returning the publish screen's result to main lets the feed show the new post, which row
        // looks up below.
        AppDriver.returnResult(main, publish);
        JsonObject post = null;
        // Scans the whole feed for the title. If several posts match, the last one is kept.
        for (JsonElement e : feed("1")) {
            if ("转让婴儿推车".equals(e.getAsJsonObject().get("title").getAsString())) {
                post = e.getAsJsonObject();
            }
        }
        assertNotNull(post);
        assertEquals("二手", post.get("type").getAsString());
        // img2 set and img3 empty means exactly two images were stored with the post.
        assertTrue(post.get("img2").getAsString().length() > 0 && post.get("img3").getAsString().isEmpty());
        View row = row(main, "八成新推车");

        row.performLongClick();
        Screens.show(ShadowDialog.getLatestDialog(), "dialog_delete_post");
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_right).performClick();
        AppDriver.settle(1500);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // Once deleted, the post no longer appears in member 1's feed, so post returns null.
        assertEquals(null, post(post.get("id").getAsString(), "1"));
        assertFalse(Screens.text(main).contains("八成新推车"));
    }

    @Test
    public void aPostWithoutTitleOrTextIsRefusedAndNothingIsPublished() throws Exception {
        Activity main = neighborTab("13800138000", "123456");
        // The feed size is taken before publishing. It is unchanged at the end, which proves that
        // neither refused attempt created a post.
        int before = feed("1").size();
        Activity publish = publishScreen(main);
        publish.findViewById(R.id.publish_info_publish_btn).performClick();
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.publish_info_title_edittext)).setText("周末拼车");
        publish.findViewById(R.id.publish_info_publish_btn).performClick();
        AppDriver.settle(1000);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
        assertEquals(before, feed("1").size());
    }

    @Test
    public void theOwnerCommentsOnAPostAndAnEmptyCommentIsRefused() throws Exception {
        Activity main = neighborTab("13800138000", "123456");
        row(main, "周六上午9点").performClick();
        Activity detail = AppDriver.follow();
        // The label 评论 is found by its text and opens the comment screen for a result.
        tapText(detail, "评论");
        Activity review = AppDriver.followForResult(detail);
        // Sending an empty comment is refused with a toast and keeps the screen open.
        review.findViewById(R.id.button_tiezi_review_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());

        ((EditText) review.findViewById(R.id.editText_tiezi_review)).setText("算我一个，自带球拍");
        review.findViewById(R.id.button_tiezi_review_send).performClick();
        AppDriver.settle(1500);
        assertTrue(review.isFinishing());
        AppDriver.returnResult(detail, review);
        // The detail screen shows the comment prefixed with the commenter's nickname, 老张 for the
        // seeded owner.
        assertTrue(Screens.text(detail), Screens.text(detail).contains("老张：算我一个，自带球拍"));
        assertTrue(get(TestServer.baseUrl() + "api/TIEZI_DETAIL_URL?id=p2").contains("算我一个，自带球拍"));
    }

    @Test
    public void aNeighbourOpensTheAuthorsProfileWithTheirPhotosAndRemindsThemOnce() throws Exception {
        // Registers the neighbour only if the server does not already know the number, so the test
        // can run even if the number was registered earlier on the same server.
        if (!TestServer.isRegistered("13913000001")) {
            Journeys.register("13913000001", "secret13");
        }
        Activity main = neighborTab("13913000001", "secret13");
        row(main, "九成新").findViewById(R.id.circularImage_headPortrait).performClick();
        Activity profile = AppDriver.follow();
        assertEquals(UserInformationActivity.class, profile.getClass());
        String text = Screens.text(profile);
        assertTrue(text, text.contains("老张") && text.contains("远亲不如近邻") && text.contains("TA的照片"));

        tapText(profile, "提醒TA");
        AppDriver.settle(1500);
        assertEquals("提醒成功", ShadowToast.getTextOfLatestToast());
        // The second 提醒TA is refused with "已经提醒过TA了", so a member can be reminded only once.
        tapText(profile, "提醒TA");
        AppDriver.settle(1500);
        assertEquals("已经提醒过TA了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myPostsRowsLikeAndOpenAPostForItsComments() throws Exception {
        Journeys.login("13800138000", "123456");
        Activity main = AppDriver.follow();
        main.findViewById(R.id.textView_tab_mine).performClick();
        AppDriver.settle(1500);
        main.findViewById(R.id.relativeLayout_myPosts).performClick();
        Activity mine = AppDriver.follow();
        Screens.layout(mine);
        // PullToRefreshListView wraps a ListView. The rows are the inner list's children.
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.refreshListView_circle)).getRefreshableView();
        View row = null;
        // Only rows that are currently laid out are searched, and if several have the title the
        // last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.textView_title);
            if (title != null && "周末一起打羽毛球".equals(title.getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(Screens.text(mine), row);

        // Like state is read from the server before and after the tap. As on the feed, the toast
        // follows the new value.
        String before = post("p2", "1").get("isZan").getAsString();
        row.findViewById(R.id.view_praise).performClick();
        AppDriver.settle(1500);
        String after = post("p2", "1").get("isZan").getAsString();
        assertFalse(before.equals(after));
        assertEquals("1".equals(after) ? "点赞成功" : "取消点赞成功", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.view_review).performClick();
        Activity detail = AppDriver.followForResult(mine);
        assertEquals(PostDetailActivity.class, detail.getClass());
        assertTrue(Screens.text(detail), Screens.text(detail).contains("周六上午9点小区会所"));
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the view that shows this label. */
    static void tapText(Activity screen, String label) {
        // Searches the whole window from the decor view and fails with the screen's text if no
        // visible view carries the label.
        View view = find(screen.getWindow().getDecorView(), label);
        assertNotNull(label + " in\n" + Screens.text(screen), view);
        view.performClick();
    }

    /**
     * Depth-first, in child order. It returns the first shown TextView whose whole text equals the
     * label, so hidden copies and longer texts are skipped. It returns null when nothing matches.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The camera app: answers the screen's capture request with a picture at the asked place. */
    static void takePhoto(Activity screen) throws Exception {
        // Takes the next activity the screen started for a result, which must be an image capture
        // request, and writes a 40×40 PNG to the EXTRA_OUTPUT path. It creates the parent folders
        // first, then answers RESULT_OK with no data, so the app has to read the picture from the
        // path it asked for.
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(output.getPath());
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Gives the app time to handle the picture before the next photo or the publish tap.
        AppDriver.settle(300);
    }

    /** Logs in, opens the main screen and turns to the 邻里 tab. */
    static Activity neighborTab(String phone, String password) throws Exception {
        Journeys.login(phone, password);
        Activity main = AppDriver.follow();
        main.findViewById(R.id.textView_tab_neighbor).performClick();
        AppDriver.settle(2500);
        Screens.layout(main);
        return main;
    }

    /** Taps 发帖 and waits for the publish screen, which opens once the post types are there. */
    static Activity publishScreen(Activity main) throws Exception {
        // Drains every for-result start already queued, so that the followForResult below returns
        // the one started by this tap.
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // screens the app started before: the next one is the tap's
        }
        main.findViewById(R.id.textView_circle_publish).performClick();
        // Polls without consuming the queue, up to 30 times 500 ms (15 s), until the publish
        // screen has been started.
        for (int i = 0; i < 30 && shadowOf(main).peekNextStartedActivityForResult() == null; i++) {
            AppDriver.settle(500);
        }
        return AppDriver.followForResult(main);
    }

    /** The feed's row that shows this text. */
    static View row(Activity main, String content) {
        // Lays out the feed first so that its visible rows exist. Only those children are
        // searched, by substring of their content text.
        Screens.layout(main);
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.refreshListView_neighbor_circle)).getRefreshableView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = (TextView) list.getChildAt(i).findViewById(R.id.tiezi_item_content_tv);
            if (text != null && text.getText().toString().contains(content)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + content + " in\n" + Screens.text(main));
    }

    static View popup() {
        // Returns the content of the application's most recent popup window, which is the one the
        // last row button opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }

    /** The post as the stand-in lists it in the estate's feed for member mid, or null. */
    static JsonObject post(String id, String mid) throws Exception {
        // Linear scan of member mid's feed by post id. It returns null when the id is absent,
        // which the delete test relies on.
        for (JsonElement e : feed(mid)) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray feed(String mid) throws Exception {
        // Queries the circle list for estate 101 as seen by member mid and returns its "list"
        // array of post objects.
        JsonObject reply = new JsonParser().parse(get(TestServer.baseUrl() + "api/URL_CIRCLE_LIST?eid=101&mid=" + mid))
                .getAsJsonObject();
        return reply.getAsJsonArray("list");
    }

    static String get(String url) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
            // With the \A delimiter the scanner returns the whole body as one token. An empty body
            // gives "".
            return in.useDelimiter("\\A").hasNext() ? in.next() : "";
        }
    }
}
