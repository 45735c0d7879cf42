package com.cyvovan.meiyilv.model;

/**
 * 朋友圈的一条评论或点赞（GroupInfoModel的commend_list、enjoy_list的元素）
 */
public class GroupInfoReplyModel {
}
