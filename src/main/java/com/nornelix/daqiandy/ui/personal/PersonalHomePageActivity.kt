/*
 * Displays a user's profile page: the launching intent supplies a layout type and a uid, and the
 * header is filled from the view model's personalInfo and attentionInfo LiveData. A three-tab
 * navigator and a ViewPager2 of per-uid fragments are kept in step in both directions. Tapping a
 * tab title moves the pager, and each page change moves the indicator and calls UMEventUtil with
 * that tab's code. In initData, uid must be read before initFragment and getPersonalMsg use it. A
 * "login_success" bus event for the same uid switches the page to its own-page layout.
 */
package com.nornelix.daqiandy.ui.personal

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.nornelix.base.adapter.FragmentPager2Adapter
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.base.ext.getCompatColor
import com.nornelix.base.ext.loadCircleImageNet
import com.nornelix.base.ext.loadResImage
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.base.utils.LogUtil
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.config.UserManager
import com.nornelix.daqiandy.databinding.ActivityPersonalHomePageBinding
import com.nornelix.daqiandy.event.UMEventUtil
import com.nornelix.daqiandy.ui.personal.fragment.PersonalHomeFragment
import com.nornelix.daqiandy.ui.personal.setting.PersonalHomePageSettingActivity
import com.nornelix.daqiandy.utils.DateUtil
import com.nornelix.daqiandy.widgets.MyLinePagerIndicator
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

class PersonalHomePageActivity : BaseMvvmActivity<ActivityPersonalHomePageBinding, PersonalHomePageViewModel>() {

    /**
     * Holds 0 when the intent has no "uid" extra; it is set in initData before the fragments,
     * listeners and profile request read it.
     */
    var uid: Long = 0
    override val viewModel: PersonalHomePageViewModel by viewModels()

    override fun initData() {
        // A missing "type" extra gives 0, which is the layout with the follow button.
        val type = intent.getIntExtra("type", 0)
        uid = intent.getLongExtra("uid", 0)
        initTypeView(type)
        initTab()
        initFragment()
        initListener()
        LiveDataBus.get().with("login_success", Int::class.java).observe(this) {
            // Only a positive login result for the same uid this page shows switches it to the
            // own-page layout (type 1); logins as any other account leave the layout as it is.
            if (it > 0 && UserManager.current().uid == uid) {
                initTypeView(1)
            }
        }
        // The request is sent before the observers below are attached, but LiveData hands its
        // latest value to an observer when it becomes active, so a quick result is not lost.
        viewModel.getPersonalMsg(uid)
        viewModel.personalInfo.observe(this) {
            it.run {
                // A null avatar leaves whatever image the layout already shows.
                avatar?.let {
                    binding.imgHead.loadCircleImageNet(this@PersonalHomePageActivity, it, R.mipmap.icon_user_head, 80)
                }
                // Only the value 1 counts as followed and shows the selected cancel label; any
                // other value, including null, shows the plain follow label.
                when (isAttentions) {
                    1 -> {
                        binding.tvAttention.text = getString(R.string.personal_attention_cancel)
                        binding.tvAttention.isSelected = true
                    }
                    else -> {
                        binding.tvAttention.text = getString(R.string.personal_attention)
                        binding.tvAttention.isSelected = false
                    }
                }
                // Gender values outside 0, 1 and 2, and null, match no branch and leave the icon's
                // visibility unchanged.
                when (gender) {
                    1 -> {
                        binding.imgGender.visibility = View.VISIBLE
                        binding.imgGender.loadResImage(this@PersonalHomePageActivity, R.drawable.ic_man)
                    }
                    2 -> {
                        binding.imgGender.visibility = View.VISIBLE
                        binding.imgGender.loadResImage(this@PersonalHomePageActivity, R.drawable.ic_woman)
                    }
                    0 -> {
                        binding.imgGender.visibility = View.GONE
                    }
                }
                binding.tvUserName.text = nickname
                binding.tvFensNum.text = fansCount.toString()
                binding.tvAttentionNum.text = followedCount.toString()
                if (registerTime == null) {
                    // With no register time, the literal "0天" is passed as the format argument
                    // instead of a computed offset.
                    binding.tvDay.text = String.format(getString(R.string.personal_join_day, "0天"))
                } else {
                    // registerTime is a property, so the null check above does not smart-cast it
                    // and the !! is needed to pass a non-null timestamp.
                    val day = DateUtil.getOffsetYearAndDayByTimeStamp(registerTime!!).apply {
                        LogUtil.e("day===$this")
                    }
                    binding.tvDay.text = String.format(getString(R.string.personal_join_day, day))
                }
            }
        }

        // Updates the follow button after setAttention and uses the same rule as isAttentions,
        // where 1 means followed.
        viewModel.attentionInfo.observe(this) {
            when (it) {
                1 -> {
                    binding.tvAttention.text = getString(R.string.personal_attention_cancel)
                    binding.tvAttention.isSelected = true
                }
                else -> {
                    binding.tvAttention.text = getString(R.string.personal_attention)
                    binding.tvAttention.isSelected = false
                }
            }
        }
    }

    private fun initFragment() {

        // List order sets the page index: LOOKER is 0, LIKE is 1 and LIB is 2. This must match the
        // order of the tab titles in initTab.
        val fragments = arrayListOf<Fragment>(
            PersonalHomeFragment.newInstance(
                PersonalHomeFragment.TYPE.LOOKER, uid
            ),
            PersonalHomeFragment.newInstance(
                PersonalHomeFragment.TYPE.LIKE, uid
            ),
            PersonalHomeFragment.newInstance(
                PersonalHomeFragment.TYPE.LIB, uid
            ),
        )
        val adapter = FragmentPager2Adapter(fragments, this)
        binding.vp.adapter = adapter
        binding.vp.setCurrentItem(0)
    }

    private fun initListener() {
        binding.title.llBack.click {
            finish()
        }
        binding.llSetting.click {
            // Code 1 marks the settings tap; codes 2 to 4 are used for tab selection.
            UMEventUtil.PersonalHomePageActivityEvent(1)
            startActivity(Intent(this, PersonalHomePageSettingActivity::class.java))
        }

        binding.tvAttention.click {
            // Only the activity is passed here, unlike the attention and fans lists below, which
            // also take uid.
            viewModel.setAttention(this)
        }

        binding.llAttention.click {
            viewModel.openAttention(this, uid)
        }

        binding.llFens.click {
            viewModel.openFans(this, uid)
        }

    }

    private fun initTab() {
        val titles = arrayListOf(
            getString(R.string.personal_tab_looked),
            getString(R.string.personal_tab_like),
            getString(R.string.personal_tab_move)
        )
        //创建导航
        val navigator = CommonNavigator(this)
        navigator.adapter = object : CommonNavigatorAdapter() {
            // The tab count comes from titles, so it stays 3 only while titles and the fragment
            // list in initFragment have the same length.
            override fun getCount(): Int = titles.size
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return MyLinePagerIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    // dip2px turns the dp sizes into pixels. The line is 2dp high, 41dp wide and
                    // has 2dp rounded corners.
                    lineHeight = UIUtil.dip2px(context, 2.0).toFloat()
                    lineWidth = UIUtil.dip2px(context, 41.0).toFloat()
                    roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                    startInterpolator = DecelerateInterpolator()
                    // The start and end interpolators move the line's two edges.
                    // DecelerateInterpolator(3.0f) slows the end edge more than the start edge, so
                    // the line stretches while it slides.
                    endInterpolator = DecelerateInterpolator(3.0f)
                    setColors(
                        getCompatColor(R.color.yellow_indicator_start), getCompatColor(R.color.yellow_indicator_end)
                    )
                    setGradientColors(
                        getCompatColor(R.color.yellow_indicator_start), getCompatColor(R.color.yellow_indicator_end)
                    )
                    yOffset = UIUtil.dip2px(context, 3.0).toFloat()
                }
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                return ColorTransitionPagerTitleView(context).apply {
                    normalColor = getCompatColor(R.color.color_C9C9CA)
                    selectedColor = getCompatColor(R.color.color_FFE291)
                    text = titles[index]
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                    // A title tap only changes the pager item. The indicator then follows through
                    // the page-change callback registered below.
                    click {
                        binding.vp.currentItem = index
                    }
                }
            }
        }
        binding.magicIndicator.setNavigator(navigator)
        // The helper animates the indicator toward each selected page over 300 ms, and
        // OvershootInterpolator(2.0f) makes it pass the target slightly before settling.
        val fragmentContainerHelper = FragmentContainerHelper(binding.magicIndicator)
        fragmentContainerHelper.setInterpolator(OvershootInterpolator(2.0f))
        fragmentContainerHelper.setDuration(300)
        binding.vp.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Without this forwarding, swipes would change the page but leave the
                    // indicator on the old tab.
                    fragmentContainerHelper.handlePageSelected(position)
                    // Tabs 0, 1 and 2 report event codes 2, 3 and 4; any other position reports
                    // nothing.
                    when (position) {
                        0 -> {
                            UMEventUtil.PersonalHomePageActivityEvent(2)
                        }
                        1 -> {
                            UMEventUtil.PersonalHomePageActivityEvent(3)
                        }
                        2 -> {
                            UMEventUtil.PersonalHomePageActivityEvent(4)
                        }
                    }
                }
            })
    }

    /**
     * 将界面分为两种
     * 0：显示关注按钮，隐藏设置入口
     * 其他：显示设置入口，隐藏关注按钮
     */
    private fun initTypeView(type: Int) {
        when (type) {
            0 -> {
                binding.llSetting.visibility = View.GONE
                binding.tvAttention.visibility = View.VISIBLE
            }
            else -> {
                // Every non-zero type lands here, including the 1 sent after a matching login.
                binding.tvAttention.visibility = View.GONE
                binding.llSetting.visibility = View.VISIBLE

            }
        }
    }

    companion object {
        /**
         * Puts "type" and "uid" into the intent under the same keys initData reads, so a type of 0
         * opens the follow-button layout for that uid.
         */
        fun open(context: Context, type: Int, uid: Long) {
            val intent = Intent(context, PersonalHomePageActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("uid", uid)
            context.startActivity(intent)
        }
    }
}
