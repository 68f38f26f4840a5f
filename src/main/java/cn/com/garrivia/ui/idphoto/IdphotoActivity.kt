/*
 * Screen that offers a set of photo-size tiles and hands a chosen width and height on to
 * RembgActivity. onCreate inflates the binding, gives the back button and each tile a
 * ClickListener tagged with its own index, and starts loading a full-screen ad. startRembg is
 * public, so code holding the activity can launch the next screen with the chosen dimensions and
 * the colour textures group id. onDestroy releases the ad once the activity is torn down.
 */
package cn.com.garrivia.ui.idphoto

import android.os.Bundle
import cn.com.garrivia.ui.BaseActivity
import cn.com.garrivia.advertis.ylh.YLHFullScreenAd
import cn.com.garrivia.bean.TexturesGroupEnum
import cn.com.garrivia.databinding.ActivityRembgIdphotoBinding
import cn.com.garrivia.editimage.AdLoadCallback
import cn.com.garrivia.ui.rembg.RembgActivity
import cn.com.garrivia.editimage.utils.ClickUtil
import listeners.ClickListener

class IdphotoActivity : BaseActivity() {

    /**
     * Null until onCreate inflates it; every !! below relies on that order.
     */
    private var binding: ActivityRembgIdphotoBinding? = null
    private val fullScreenAd = YLHFullScreenAd()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRembgIdphotoBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        binding!!.ivBack.setOnClickListener(ClickListener(this, defaultIndex))
        fullScreenAd.loadAdvertising(
            38,
            this,
            AdLoadCallback(6)
        )
        binding!!.clOneinch.setOnClickListener(ClickListener(this, defaultIndex + 2))
        binding!!.clOneinchSmall.setOnClickListener(ClickListener(this, defaultIndex + 3))
        binding!!.clOneinchBig.setOnClickListener(ClickListener(this, defaultIndex + 4))
        binding!!.clTwoinch.setOnClickListener(ClickListener(this, defaultIndex + 5))
        binding!!.clTwoinchSmall.setOnClickListener(ClickListener(this, defaultIndex + 6))
        binding!!.clTwoinchBig.setOnClickListener(ClickListener(this, defaultIndex + 7))
        binding!!.clThreeinch.setOnClickListener(ClickListener(this, defaultIndex + 8))
        binding!!.clFourinch.setOnClickListener(ClickListener(this, defaultIndex + 9))
        // clFiveinch takes index 1, the only value left between the back button's 0 and the 2 to 9
        // given to the tiles above.
        binding!!.clFiveinch.setOnClickListener(ClickListener(this, defaultIndex + 1))
    }

    /**
     * Returns without doing anything when ClickUtil.isFastClick() reports true; otherwise starts
     * RembgActivity with the given width and height.
     */
    fun startRembg(width: Int, height: Int) {
        if (ClickUtil.isFastClick()) {
            return
        }
        RembgActivity.start(
            this,
            width,
            height,
            TexturesGroupEnum.TEXTURES_TYPE_COLOR.id
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad is released only after super.onDestroy() has run.
        fullScreenAd.onDestroy()
    }

    companion object {
        private const val defaultIndex = 0
        const val DEFAULT_VALUE = 0
    }
}
