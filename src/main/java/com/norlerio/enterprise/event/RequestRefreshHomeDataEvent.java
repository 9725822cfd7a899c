package com.norlerio.enterprise.event;

import com.norlerio.enterprise.framework.core.eventbus.Event;

/**
 * Description: [ 用于请求刷新home数据的事件 ]
 */
public class RequestRefreshHomeDataEvent implements Event {
}
