/*
 * Hosts a texture picker for one texture group. It finds the contract that receives chosen
 * textures, sets up the list adapter with trailing paging, and requests the category list, whose
 * callback then starts the paged texture request. onAttach must find a contract, onCreateView
 * creates the binding, and onViewCreated reads the group id before anything uses mTexturesGroupId.
 * pageInfo holds the paging state, which TexturesListCallback advances. Imported textures are kept
 * in importedTextures and shown ahead of server data on the first page of history groups.
 */
package cn.com.garrivia.ui.textures

import actions.CloseClickListener
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import cn.com.garrivia.adapter.TexturesListAdapter
import cn.com.garrivia.bean.TexturesData
import cn.com.garrivia.bean.TexturesGroupEnum
import cn.com.garrivia.databinding.FragmentTexturesBinding
import cn.com.garrivia.network.ApiEndpoints
import cn.com.garrivia.utils.HistoryTexturesUtil
import cn.com.garrivia.utils.PageInfo
import com.chad.library.adapter4.QuickAdapterHelper
import com.chad.library.adapter4.layoutmanager.QuickGridLayoutManager
import com.pinefield.modulenetlib.OkHttpUtils
import tasks.UiRunnable

class TexturesFragment @JvmOverloads constructor(val initialContract: ITexturesContract? = null) : Fragment() {

    private var _binding: FragmentTexturesBinding? = null
    /**
     * Throws if read before onCreateView assigns _binding; the callbacks reach every view through
     * this getter.
     */
    val binding: FragmentTexturesBinding get() = _binding!!
    var mTexturesGroupId: Int? = null
    /**
     * TexturesCategoryCallback sets this to the first category before the first page request.
     */
    internal var categoryId: Int = 0
    lateinit var selectedTagView: TextView

    internal lateinit var helper: QuickAdapterHelper
    internal var contract: ITexturesContract? = initialContract
    internal val pageInfo = PageInfo()
    /**
     * The newest import sits at index 0; TexturesListCallback copies this list into the first page
     * only.
     */
    internal val importedTextures = java.util.ArrayList<TexturesData>()
    internal val adapter = TexturesListAdapter(this)

    val iconSize = 40f
    val iconMarginStart = 6f
    val tagPadding = 10f
    val tagPaddingVertical = 2f

    companion object {
        /**
         * The group id travels in the arguments Bundle and is read back in onViewCreated.
         */
        fun newInstance(mTexturesGroupId: Int, contract: ITexturesContract): TexturesFragment {
            val fragment = TexturesFragment(contract)
            val args = Bundle()
            args.putInt("BUNDLE_KEY_TEXTURES_GROUPID", mTexturesGroupId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If contract wasn't set via constructor, try to get it from parent or activity
        if (contract == null) {
            // A constructor contract wins; otherwise the parent fragment is tried before the
            // activity.
            contract = parentFragment as? ITexturesContract ?: activity as? ITexturesContract
        }

        // check throws IllegalStateException, so a fragment without any contract never reaches
        // view creation.
        check(contract != null) { "TexturesFragment requires ITexturesContract. Parent fragment or activity must implement ITexturesContract interface." }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 手动初始化ViewBinding
        _binding = FragmentTexturesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so the id is null only when there are no
        // arguments at all.
        mTexturesGroupId = arguments?.getInt("BUNDLE_KEY_TEXTURES_GROUPID")

        helper =
            QuickAdapterHelper.Builder(adapter)
                .setTrailingLoadStateAdapter(TexturesTrailingListener(this))
                .build()
        // Only the text group uses a single-column list; every other group, and a null id, gets a
        // four-column grid.
        binding.rvList.layoutManager =
            if (mTexturesGroupId == null || mTexturesGroupId != TexturesGroupEnum.TEXTURES_TYPE_TEXT.id) {
                QuickGridLayoutManager(requireActivity(), 4)
            } else {
                LinearLayoutManager(requireActivity())
            }

        // helper.adapter wraps the item adapter together with the trailing load-state footer, so
        // the RecyclerView is given that wrapper.
        binding.rvList.adapter = helper.adapter

        adapter.setOnItemClickListener(TexturesItemListener(this))
        adapter.setOnItemLongClickListener(TexturesItemListener(this))

        binding.tvCancleEdit.setOnClickListener(CloseClickListener(this, 7))

        // Fetches up to 100 categories for this group in one request; the callback then builds the
        // tags and calls loadTexturesPage.
        val url: String =
            ApiEndpoints.BASE_URL + "/app-api/sticker/paster-category/page" + "?type=" + mTexturesGroupId + "&pageNo=1&pageSize=100"
        OkHttpUtils.get()
            .url(url)
            .addHeader("tenant-id", "1")
            .build()
            .execute(TexturesCategoryCallback(this))

    }

    /**
     * The spinner shows only for page 1, and later pages rely on the trailing footer. The request
     * asks for pageInfo.page, which TexturesListCallback advances after every response, including
     * one without data.
     */
    fun loadTexturesPage() {
        if (pageInfo.page == 1) {
            binding.pbLoading.visibility = View.VISIBLE
        }

        // The page size of 30 must match the threshold TexturesListCallback uses to decide whether
        // more pages exist.
        val url: String =
            ApiEndpoints.STICKER_LIST_URL + "?categoryId=" + categoryId + "&type=" + mTexturesGroupId + "&pageNo=" + pageInfo.page + "&pageSize=30"
        OkHttpUtils.get()
            .url(url)
            .addHeader("tenant-id", "1")
            .build()
            .execute(TexturesListCallback(this))

    }

    // 将导入的贴图放在导入列表首位，并在主线程刷新
    fun importTextures(fullUrl: String) {
        val texturesData = TexturesData(fullUrl = fullUrl)
        importedTextures.add(0, texturesData)
        // The list update for the new item is posted to the main thread, so importTextures may be
        // called from a background thread.
        requireActivity().runOnUiThread(UiRunnable(13, this, texturesData))
    }

    // 移除历史贴图记录
    fun removeHistory(fullUrl: String, groupId: Int) {
        HistoryTexturesUtil.removeHistory(fullUrl, groupId)
    }

}
