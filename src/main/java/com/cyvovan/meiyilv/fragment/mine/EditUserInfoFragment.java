package com.cyvovan.meiyilv.fragment.mine;

/**
 * 编辑个人资料（MineFragment点击头部进入）：即OldEditUserInfoFragment
 */
public class EditUserInfoFragment extends OldEditUserInfoFragment {
}
