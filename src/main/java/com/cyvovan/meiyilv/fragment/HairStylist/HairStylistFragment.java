package com.cyvovan.meiyilv.fragment.HairStylist;

/**
 * 旧首页底部"明星发型师"入口打开的页面。它的布局fragment_hair_stylist和网页由同包的FunctionPracticeFragment
 * （功能体验区）承接：旧首页推入的就是这一页。
 */
public class HairStylistFragment extends FunctionPracticeFragment {
}
