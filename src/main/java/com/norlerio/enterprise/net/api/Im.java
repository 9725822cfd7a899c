package com.norlerio.enterprise.net.api;

import com.norlerio.enterprise.net.API;
import com.norlerio.enterprise.net.core.ACT;
import com.norlerio.enterprise.net.core.Call;
import com.norlerio.enterprise.net.core.KEY;
import com.norlerio.enterprise.net.core.ResponseSimple;

/**
 * IM 相关接口服务
 */
public interface Im extends API.BASE {


    /**
     * 添加好友
     *
     * @param member_id
     * @return
     */
    @ACT("OCSCIIM0001")
    Call<ResponseSimple> addFriends(@KEY("member_id") String member_id,
                                    @KEY("mobile") String mobile);



    /**
     * 搜索好友
     *
     * @param member_id
     * @return
     */
    @ACT("OCSCIIM0002")
    Call<ResponseSimple> searchFriends(@KEY("member_id") String member_id,
                                       @KEY("mobile") String mobile);


}
