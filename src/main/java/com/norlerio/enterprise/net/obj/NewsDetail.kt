package com.norlerio.enterprise.net.obj

import java.util.ArrayList

/**
 * 资讯详情
 */
class NewsDetail{
    var model_id=""//模块id
    var member_id=""//会员id
    var project_id=""//项目ID
    var type=""//作者类型1.政、传、协、社团 2.企事业单位 3.机构 4.专家
    var title=""
    var host=""
    var expload_number=""//想读人数
    var ceated_at=""//发布时间
    var favorites_flag=""//收藏标签（0收藏 1已收藏）
    var check_flag=""//点赞标签（0未点赞 1已点赞）
    /**
     * Defaults to an empty object, so its title and context read as empty strings.
     */
    var context_data= ContextData()//内容数据
    var context=""//内容
    var data_introduction=""//简介
    /**
     * Reuses the attachment type from AchievementDetail.
     */
    var context_files=ArrayList<AchievementDetail.ContextFile>()//附件
    class ContextData {
        var title=""//内容标题
        var context=""//内容
    }
}
