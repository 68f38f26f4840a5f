/*
 * Builds the home screen from a Home template. initView first renders a bundled local copy, then
 * posts a request whose callback re-renders server data through the same processHome. processHome
 * routes each component by id: the search bar gets placeholder text, the tags bar goes to
 * HomeConsumer, and everything else is collected for a ShowcaseFragment in the child container. If
 * the child fragment manager has already saved state, the list is parked in pendingComponents and
 * replayed in onResume.
 */
package cn.com.garrivia.ui.home;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import cn.com.garrivia.R;
import cn.com.garrivia.bean.Component;
import cn.com.garrivia.bean.Home;
import cn.com.garrivia.bean.SearchBarBean;
import cn.com.garrivia.bean.TagsBarBean;
import cn.com.garrivia.network.ApiEndpoints;
import cn.com.garrivia.processor.LocalCacheProcessor;

import com.google.gson.Gson;
import com.pinefield.modulenetlib.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class IndexFragment extends BaseFragment {

    public LinearLayoutCompat tagsContainer;
    public View contentView;

    /**
     * Null until searchView is called, so SearchBar placeholders processed before then are not
     * shown.
     */
    public TextView searchBarText = null;
    public final Gson gson = new Gson();
    /**
     * Raw list of components waiting to be shown. It is non-null only between a deferred
     * showShowcase and the next onResume.
     */
    public ArrayList pendingComponents = null;
    // 创建新实例
    public static IndexFragment newInstance() {
        return new IndexFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
    }
    @Override
    public void initView() {


        contentView =  mView.findViewById(R.id.main);

        tagsContainer = mView.findViewById(R.id.tagsContainer);


        // Reads the local template from a raw resource so the screen has content before the
        // network answers. A null result only skips this first render.
        JSONObject jsonObject = LocalCacheProcessor.readRawToJson(getContext(), "home_template");
        Home home;
        if(null==jsonObject){
            Log.e("Sticker_Tag", "loadLocalData() json == null");
            home = null;
        }else {
           home =  gson.fromJson(jsonObject.toString(), Home.class);
        }
        processHome(home);
        // The server result arrives later through HomeCallback, which calls processHome again and
        // replaces the showcase built from the local template.
        OkHttpUtils.post().url(ApiEndpoints.HOME_TEMPLATE_URL).addHeader("tenant-id", "1").build().execute(new HomeCallback(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复被延迟的组件
        if (pendingComponents  != null) {
            // The field is cleared before showShowcase runs, so a new deferral made inside that
            // call is not wiped out afterwards.
            final ArrayList saved = pendingComponents;
            pendingComponents = null;
            showShowcase(saved);
        }
    }

    public final void showShowcase(ArrayList list){
        if (null == list) return;
        // A fragment that is not attached has no usable child manager, so the list is dropped.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // 使用 Throwable 捕获所有异常，避免崩溃
        boolean stateSaved = false;
        try {
            // If reading the state throws, the state counts as not saved and the commit is
            // attempted.
            stateSaved = getChildFragmentManager().isStateSaved();
        } catch (Throwable ignored) {
        }
        // 是否处于保存状态
        if (stateSaved) {
            // 延迟处理到 onResume
            pendingComponents = new ArrayList(list);
            Log.w("Sticker_Tag", "fillShowcase deferred(stateSaved) size=" + list.size());
            return;
        }
        // replace discards any previous showcase. commitAllowingStateLoss tolerates a state save
        // that happens between the check and the commit.
        ShowcaseFragment showcaseFragment = ShowcaseFragment.newInstance(list);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, showcaseFragment)
                .commitAllowingStateLoss();
    }
    public final void processHome(Home home){

        if(home == null) return;

        List<Component> components = home.getComponents();
        // With no components the method returns before showShowcase, so the current showcase stays
        // as it is.
        if( components == null || components.isEmpty()) return;

        ArrayList list = new ArrayList<>();


        for (Component component : components) {
            String id = component.getId();
            // A switch on a null string would throw, so components without an id are skipped.
            if (id == null) {
                Log.d("Sticker_Tag", "Component with null id: " + component);
                continue; // 跳过无效的组件
            }
            try {
                Map<String, Object> property = component.getProperty();
                // Components with no property are skipped entirely, including ones that would
                // otherwise go to the showcase list.
                if(null == property){
                    continue;
                }
                // 根据ID进行分类处理
                switch (id) {
                    case "SearchBar":
                        // Turns the generic property map into a typed bean by round-tripping it
                        // through JSON.
                        SearchBarBean searchBarBean = gson.fromJson(gson.toJson(property), SearchBarBean.class);
                        final String searchBarTips = searchBarBean.getPlaceholder();

                        if(null != searchBarText){
                            searchBarText.setText(searchBarTips);
                        }
                        break;
                    case "TagsBar":
                        // TagsBar 交给消费者处理
                        HomeConsumer consumer = new HomeConsumer(6, this);
                        TagsBarBean tagsBarBean = gson.fromJson(gson.toJson(property), TagsBarBean.class);
                        consumer.accept(tagsBarBean);
                        break;
                    default:
                        // 其他所有组件都加入展示列表
                        list.add(component);
                        break;
                }
            } catch (Exception e) {
                Log.e("Sticker_Tag", "Failed to process component with id: " + id, e);
            }
        }
        // An empty list still reaches showShowcase and replaces the showcase with one built from
        // no components.
        showShowcase(list);
    }
    /**
     * Must be called before a SearchBar component is processed for its placeholder to appear.
     */
    public void searchView(TextView view){
        searchBarText = view;
    }
}
