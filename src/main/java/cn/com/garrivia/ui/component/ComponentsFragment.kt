/*
 * Builds a home screen from a server template: its components set a search hint, a row of tag
 * chips, a fixed category list and a paged recommended list shown in a RecyclerView. initComponent
 * starts each load, and ResolveComponents dispatches on each component id. The category and
 * recommendation requests both feed their results through buildDatas into the shared entities
 * list. Paging lives in pageInfo and the helper's trailing load state, while dataLoaded makes the
 * first result after a refresh replace the list and later pages append. Pull-to-refresh and the
 * trailing loader re-enter these same methods.
 */
package cn.com.garrivia.ui.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.garrivia.R
import cn.com.garrivia.adapter.RecommendExpressionAdapter
import cn.com.garrivia.advertis.GroMoreFeedList
import cn.com.garrivia.bean.CategoryFullData
import cn.com.garrivia.bean.CategoryFullEntity
import cn.com.garrivia.bean.Component
import cn.com.garrivia.bean.ComponentBean
import cn.com.garrivia.bean.PickExpressionBean
import cn.com.garrivia.bean.RecommendExpressionBean
import cn.com.garrivia.databinding.FragmentRecommendBinding
import cn.com.garrivia.network.ApiEndpoints
import cn.com.garrivia.utils.PageInfo
import cn.com.garrivia.utils.Tips
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.pinefield.android.common.util.android.ctutils.DisplayUtil
import com.pinefield.modulenetlib.OkHttpUtils
import com.pinefield.modulenetlib.callback.GenericsBeanCallback
import okhttp3.Call

class ComponentsFragment : Fragment() {

    /**
     * Wraps adapter with a trailing load-more footer. It is built in onCreateView, so the network
     * callbacks that set trailingLoadState rely on that having run first.
     */
    private lateinit var helper: QuickAdapterHelper
    /**
     * Stays null until searchView is called. Until then the safe call means the SearchBar
     * component updates nothing.
     */
    private var searchHint: TextView? = null
    private var binding: FragmentRecommendBinding? = null
    /**
     * Set to false by initComponent, so the next buildDatas call clears entities before adding and
     * a refresh replaces old items instead of appending to them.
     */
    private var dataLoaded = false
    private val pageInfo = PageInfo()
    /**
     * Handed to the adapter at construction. buildDatas and updateAdListView change it in place
     * and then notify the adapter.
     */
    private val entities = arrayListOf<CategoryFullEntity>()
    private val adapter: RecommendExpressionAdapter = RecommendExpressionAdapter(entities)

    /**
     * Walks the template's components in order and handles each by its id; any id not listed below
     * is ignored.
     */
    private fun ResolveComponents(componentBean: ComponentBean) {
        val components:List<Component> = componentBean.data.home.components
        for (component in components) {
            when(component.id){
                "SearchBar" -> {
                    val hint = component.property["placeholder"]
                    searchHint?.text = hint.toString()
                }
                "TagsBar" -> {
                    // A component without properties is skipped, and the loop moves on to the next
                    // one.
                    val property = component.property ?: continue
                    // Removes chips from an earlier load so that a refresh does not duplicate
                    // them.
                    binding!!.llTagGroup.removeAllViews()
                    val tags = property["list"] as List<Map<String, String>>
                    if(tags.isEmpty()){
                        binding!!.hsvTagGroup.visibility = View.GONE
                    }else{
                        binding!!.hsvTagGroup.visibility = View.VISIBLE
                        val padding = DisplayUtil.dp2px(5f)
                        tags.forEachIndexed { index, it->
                            val textView = TextView(activity ?: return)
                            val layoutParams = LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            // Every chip gets a 5dp left margin and the last also gets a right
                            // one, so the row has equal space at both ends.
                            if(index == tags.size-1) {
                                layoutParams.setMargins(padding,0,padding,0)
                            }else {
                                layoutParams.setMargins(padding,0,0,0)
                            }
                            textView.setPadding(DisplayUtil.dp2px(10f),DisplayUtil.dp2px(2f),
                                DisplayUtil.dp2px(10f),DisplayUtil.dp2px(2f))
                            textView.setBackgroundResource(R.drawable.shape_blueviolet_stroke)
                            textView.text = it["tag"]as String
                            textView.layoutParams = layoutParams
                            textView.setOnClickListener {

                            }
                            binding!!.llTagGroup.addView(textView)
                        }
                    }
                }
                "CategoryList" -> {
                    val property = component.property ?: continue
                    val cIds = property["cIds"] as List<Int>
                    val cIdlist = mutableListOf<Int>()
                    cIds.forEach {
                        cIdlist.add(it.toInt())
                    }
                    // Each id becomes its own query parameter; for example, ids 3 and 7 give
                    // cIds=3&cIds=7.
                    val cId = cIdlist.joinToString(separator = "&", transform = { "cIds=$it" })
                    OkHttpUtils.post()
                        .url(ApiEndpoints.BASE_URL + "/app-api/sticker/category/page-elite?"+cId)
                        .addHeader("tenant-id","1")
                        .build()
                        .execute(object : GenericsBeanCallback<PickExpressionBean>() {
                            override fun onResponse(response: PickExpressionBean, id: Int) {
                                val data = response.data ?: return
                                // Passing true keeps feed ads out of the category items.
                                buildDatas(data, true)
                            }

                            override fun onError(call: Call?, e: Exception?, id: Int) {
                                Tips.show(e!!.message)
                            }
                        })
                }
                "RecommandCategoryBar" -> {
                    // The more map configures the adapter's more entry before the first
                    // recommendation page is requested.
                    val more = component.property["more"] as Map<String, Any>
                    adapter.isShowMore(more["show"] as Boolean, more["type"] as String, more["text"] as String)
                    getRecommendExpressionList()
                }
            }
        }
    }

    /**
     * Wraps each item in a CategoryFullEntity and appends it, clearing first when this is the
     * first result since initComponent. The local entities shadows the field, so the field is
     * reached through this.
     */
    private fun buildDatas(data: List<CategoryFullData>, noInsertAdvertis: Boolean) {
        val entities = data.map { CategoryFullEntity(it) }
        if (!dataLoaded) {
            this.entities.clear()
            dataLoaded = true
        }
        // Ads are placed relative to where this batch starts, so items from earlier pages keep
        // their positions.
        val startIndex = this.entities.size
        this.entities.addAll(entities)
        if (!noInsertAdvertis && activity != null) {
            // 加载信息流广告
            val groMoreFeedList = GroMoreFeedList()
            // The callback's last argument is passed through to updateAdListView as its start
            // index.
            groMoreFeedList.loadGroMoreFeedAd(22, requireActivity(), { index, ad, _, start -> updateAdListView(index, ad, start) }, startIndex)
        }
        adapter.notifyDataSetChanged()
    }
    private fun updateAdListView(index:Int, mTTAd: TTFeedAd, startIndex: Int){
        // Ad number i goes at batch start + 2 + 5i. With a batch starting at 10, ads 0 and 1
        // target positions 12 and 17.
        val updateIndex = startIndex + 2 + index * 5
        // Using >= lets an ad land directly after the last item, while a position past the end is
        // dropped instead of throwing.
        if(entities.size >= updateIndex){
            entities.add(updateIndex, CategoryFullEntity(null, mTTAd, "AdType"))
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Requests a page of five recommendations at pageInfo's current page. The page advances only
     * after a successful response, so a retry asks for the failed page again.
     */
    private fun getRecommendExpressionList() {
        val url = "${ApiEndpoints.BASE_URL}/app-api/sticker/category/page-recommend?pageNo=${pageInfo.page}&pageSize=5"
        OkHttpUtils.post()
            .url(url)
            .addHeader("tenant-id","1")
            .build()
            .execute(object : GenericsBeanCallback<RecommendExpressionBean>() {
                override fun onResponse(response: RecommendExpressionBean, id: Int) {
                    val data = response.data
                    // A null data body shows the server message and stops the spinner without
                    // touching the list or the page.
                    if (data == null) {
                        Tips.show(response.msg)
                        binding!!.refreshLayout.isRefreshing = false
                        return
                    }
                    binding!!.refreshLayout.isRefreshing = false
                    buildDatas(data.list, false)
                    val size = data.list.size
                    // A short page (fewer than 5 items) marks paging as finished, so the footer
                    // stops loading; a full page leaves loading open.
                    if (size < 5) {
                        helper.trailingLoadState = LoadState.NotLoading(true)
                    } else {
                        helper.trailingLoadState =
                            LoadState.NotLoading(
                                false
                            )
                    }
                    pageInfo.nextPage()
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Tips.show(e!!.message)
                    binding!!.refreshLayout.isRefreshing = false
                    // The Error state lets the footer offer a retry, which comes back through
                    // onFailRetry.
                    helper.trailingLoadState = LoadState.Error(e)
                }
            })
    }
    /**
     * Resets paging and the replace flag before the template request, so data from this load
     * replaces what is shown.
     */
    private fun initComponent(){
        pageInfo.reset()
        dataLoaded = false
        // Clears the trailing state until the first recommendation page sets a new one.
        helper.trailingLoadState = LoadState.None
        OkHttpUtils.post()
            .url(ApiEndpoints.HOME_TEMPLATE_URL)
            .addHeader("tenant-id","1")
            .build()
            .execute(object : GenericsBeanCallback<ComponentBean>() {
                override fun onResponse(response: ComponentBean, id: Int) {
                    ResolveComponents(response)
                }

                override fun onError(call: Call?, e: Exception?, id: Int) {
                    Tips.show("网络异常，请稍后刷新重新")
                    binding!!.refreshLayout.isRefreshing = false
                }
            })
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentRecommendBinding.inflate(inflater,container,false)
        // Pull-to-refresh restarts the whole template load, not only the list.
        binding!!.refreshLayout.setOnRefreshListener { initComponent() }
        helper =
            QuickAdapterHelper.Builder(adapter).setTrailingLoadStateAdapter(object :
                TrailingLoadStateAdapter.OnTrailingListener {
                override fun onFailRetry() {
                    getRecommendExpressionList()
                }

                // Blocks load-more while a refresh runs, so a page request cannot overlap the
                // reset in initComponent.
                override fun isAllowLoading(): Boolean {
                    return !binding!!.refreshLayout.isRefreshing
                }

                override fun onLoad() {
                    getRecommendExpressionList()
                }
            }).build()
        binding!!.rvList.layoutManager = LinearLayoutManager(requireActivity())
        // The RecyclerView gets the helper's adapter, which includes the footer, rather than the
        // raw adapter.
        binding!!.rvList.adapter = helper.adapter
        adapter.setStateViewLayout(requireActivity(), R.layout.ui_data_error)
        // Shows the spinner for the first load; the response callbacks turn it off.
        binding!!.refreshLayout.isRefreshing = true
        initComponent()
        return binding!!.root
    }

    /**
     * The placeholder is applied only while the SearchBar component is processed. If this is
     * called after that, the hint stays unset until the next refresh.
     */
    fun searchView(tvSearchHint: TextView) {
        this.searchHint = tvSearchHint
    }
}
