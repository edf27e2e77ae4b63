/*
 * Turns the home reply into a list of module rows, each built from item_home_module with a title
 * and a content area that is rebuilt in code on every bind. setModules keeps only rows whose type
 * cellIds knows, so getView can rely on a non-null id array for every non-menu row. Menu rows lay
 * their entries out four to a line with blank fillers and route clicks by list index. Other rows
 * get at most one cell per id in their type's array, each cell carrying that id, the option as tag
 * and a listener chosen by type. All cells are sized through dp so they share width evenly within
 * a line.
 */
package com.lorlatec.app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.entity.HomeModuleResponseEntity;
import com.lorlatec.app.home.entity.HomeOptionEntity;
import com.lorlatec.app.home.entity.ListAEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.listener.HomeOptionClickListener;
import com.lorlatec.listener.ListEntityClickHandler;
import com.lorlatec.listener.StewardEntryClickListener;
import com.lorlatec.listener.WelfareClickListener;
import com.lorlatec.utils.ImageLoader2;

import java.util.ArrayList;

/**
 * The home tab's module rows (HomeModuleResponseEntity.Module): a title and a grid of icon cells.
 * Menu cells go to ListEntityClickHandler; option cells carry the view ids and the
 * HomeOptionEntity tag that HomeOptionClickListener, StewardEntryClickListener and
 * WelfareClickListener read. Rows of an unknown type are left out.
 */
public class HomeAdapter extends BaseAdapter {

    public static final String TYPE_MENU = "menu";
    public static final String TYPE_LIFE = "life";
    public static final String TYPE_INTELLIGENT = "intelligent";
    public static final String TYPE_HEALTHY = "healthy";
    public static final String TYPE_STEWARD = "steward";
    public static final String TYPE_WELFARE = "welfare";

    /**
     * Menu entries per line; both the line breaks and the blank-cell padding in addMenuCells
     * depend on it.
     */
    private static final int MENU_COLUMNS = 4;

    /**
     * The length of each id array caps how many options a row shows, so a life row with 7 options
     * shows only the first 5.
     */
    private static final int[] LIFE_IDS = {R.id.view_lifeItem0, R.id.view_lifeItem1,
            R.id.view_lifeItem2, R.id.view_lifeItem3, R.id.view_lifeItem4};
    private static final int[] INTELLIGENT_IDS = {R.id.view_intelligentItem0,
            R.id.view_intelligentItem1, R.id.view_intelligentItem2, R.id.view_intelligentItem3,
            R.id.view_intelligentItem4};
    private static final int[] HEALTHY_IDS = {R.id.view_healthyItem0, R.id.view_healthyItem1,
            R.id.view_healthyItem2};
    private static final int[] STEWARD_IDS = {R.id.linearLayout_item0, R.id.linearLayout_item1,
            R.id.linearLayout_item2};
    private static final int[] WELFARE_IDS = {R.id.relative_welfare_index,
            R.id.relative_score_index};

    private final Context context;
    private final LayoutInflater inflater;
    private final HomeOptionClickListener optionClickListener;
    /**
     * Replaced as a whole by setModules and never edited in place.
     */
    private ArrayList<HomeModuleResponseEntity.Module> modules =
            new ArrayList<HomeModuleResponseEntity.Module>();

    /**
     * context must be the host activity (menu clicks start screens from it). No module row hosts
     * fragments, so fragmentManager is not kept.
     */
    public HomeAdapter(Context context, HomeModuleResponseEntity homeModule,
                       FragmentManager fragmentManager) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // One listener serves every life, intelligent and healthy row; it tells cells apart by the
        // id and tag they carry.
        this.optionClickListener = new HomeOptionClickListener(context);
        // Called without notifyDataSetChanged, since no list observes the adapter during
        // construction.
        setModules(homeModule);
    }

    public void setData(HomeModuleResponseEntity homeModule) {
        setModules(homeModule);
        notifyDataSetChanged();
    }

    /**
     * A null reply or a null module list leaves the adapter with zero rows rather than failing.
     */
    private void setModules(HomeModuleResponseEntity homeModule) {
        ArrayList<HomeModuleResponseEntity.Module> known =
                new ArrayList<HomeModuleResponseEntity.Module>();
        if (homeModule != null && homeModule.getModule() != null) {
            for (HomeModuleResponseEntity.Module module : homeModule.getModule()) {
                // cellIds doubles as the type filter here: null modules and unknown types are
                // dropped, while menu rows pass because they get an empty array rather than null.
                if (module != null && cellIds(module.getType()) != null) {
                    known.add(module);
                }
            }
        }
        modules = known;
    }

    /**
     * The view ids of a type's option cells; an empty array for the menu, null for an unknown type.
     */
    private static int[] cellIds(String type) {
        if (TYPE_MENU.equals(type)) {
            // Non-null only so menu rows survive the filter in setModules; getView never hands
            // this array to addOptionCells.
            return new int[0];
        } else if (TYPE_LIFE.equals(type)) {
            return LIFE_IDS;
        } else if (TYPE_INTELLIGENT.equals(type)) {
            return INTELLIGENT_IDS;
        } else if (TYPE_HEALTHY.equals(type)) {
            return HEALTHY_IDS;
        } else if (TYPE_STEWARD.equals(type)) {
            return STEWARD_IDS;
        } else if (TYPE_WELFARE.equals(type)) {
            return WELFARE_IDS;
        }
        return null;
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public HomeModuleResponseEntity.Module getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id can point to a different module after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = inflater.inflate(R.layout.item_home_module, parent, false);
        }
        HomeModuleResponseEntity.Module module = getItem(position);

        TextView titleView = (TextView) row.findViewById(R.id.textView_moduleTitle);
        String title = module.getTitle();
        titleView.setText(title);
        // VISIBLE is set explicitly because a recycled row may still be hidden from an earlier,
        // untitled module.
        titleView.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);

        LinearLayout content = (LinearLayout) row.findViewById(R.id.linearLayout_moduleContent);
        // Cells are rebuilt on every bind; without this a recycled row would keep the previous
        // module's cells as well.
        content.removeAllViews();
        if (TYPE_MENU.equals(module.getType())) {
            addMenuCells(content, module.getList());
        } else {
            View.OnClickListener listener = optionClickListener;
            if (TYPE_STEWARD.equals(module.getType())) {
                // A new listener is made per bind so it carries this module's entry_type.
                listener = new StewardEntryClickListener(context, module.getEntry_type());
            } else if (TYPE_WELFARE.equals(module.getType())) {
                // Only a null tip is replaced by the string resource; an empty tip is passed on as
                // it is.
                String tip = module.getTip() != null ? module.getTip()
                        : context.getString(R.string.home_welfare_coming);
                listener = new WelfareClickListener(context, module.getMode(), module.getTitle(),
                        module.getUrl(), tip, module.getLinktype(), module.getShop_id());
            }
            // cellIds cannot be null here, because setModules kept only known types.
            addOptionCells(content, module.getOptions(), cellIds(module.getType()), listener);
        }
        return row;
    }

    private void addMenuCells(LinearLayout content, final ArrayList<ListAEntity> menus) {
        LinearLayout line = null;
        for (int i = 0; i < menus.size(); i++) {
            // A new line starts at i = 0, 4, 8…, so 6 menus give two lines holding 4 and 2 cells.
            if (i % MENU_COLUMNS == 0) {
                line = newLine(content);
            }
            ListAEntity menu = menus.get(i);
            View cell = newCell(line, menu.getName(), menu.getImg());
            // A final copy of i lets each click route to its own entry in menus.
            final int index = i;
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a context that is not an Activity the click does nothing.
                    if (context instanceof Activity) {
                        new ListEntityClickHandler(context).routeListEntry(menus,
                                (Activity) context, index);
                    }
                }
            });
        }
        // line stays null only when menus is empty. With 6 menus, 6 % 4 = 2, so blanks are added
        // at i = 2 and 3. With 8 menus the loop starts at 0 and, because of the i > 0 check, adds
        // none.
        if (line != null) {
            // Blank cells keep the last line's cells as wide as the others.
            for (int i = menus.size() % MENU_COLUMNS; i > 0 && i < MENU_COLUMNS; i++) {
                // Zero width with weight 1 takes the same share of the line as a real cell.
                line.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
            }
        }
    }

    private void addOptionCells(LinearLayout content, ArrayList<HomeOptionEntity> options,
                                int[] ids, View.OnClickListener listener) {
        // With no options no line is added, and the row shows only its title.
        if (options.isEmpty()) {
            return;
        }
        LinearLayout line = newLine(content);
        // Fewer options than ids give fewer cells with no blank padding, so 2 healthy options each
        // take half the line.
        for (int i = 0; i < options.size() && i < ids.length; i++) {
            HomeOptionEntity option = options.get(i);
            View cell = newCell(line, option.getName(), option.getImg());
            cell.setId(ids[i]);
            cell.setTag(option);
            cell.setOnClickListener(listener);
        }
    }

    /**
     * Adds a full-width horizontal line to content; cells then share its width by weight.
     */
    private LinearLayout newLine(LinearLayout content) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(line, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return line;
    }

    /**
     * A cell of equal width: the icon (an image name under SERVER_IMAGE_URL) over the name.
     */
    private View newCell(LinearLayout line, String name, String img) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = dp(8);
        cell.setPadding(0, padding, 0, padding);

        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Cells are new views on every bind, so skipping the load leaves no stale icon behind.
        if (img != null && img.length() > 0) {
            ImageLoader2.getInstance().display(icon, UrlData.SERVER_IMAGE_URL + img);
        }
        cell.addView(icon, new LinearLayout.LayoutParams(dp(36), dp(36)));

        TextView label = new TextView(context);
        label.setText(name);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setGravity(Gravity.CENTER);
        label.setSingleLine(true);
        cell.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Zero width with weight 1 gives every cell in a line the same width.
        line.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT,
                1));
        return cell;
    }

    /**
     * Converts dp to pixels for the current screen, truncating the result. At density 2.0, dp(36)
     * is 72 px; at 1.5, dp(8) is 12 px.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
