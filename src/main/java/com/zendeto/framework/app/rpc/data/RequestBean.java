package com.zendeto.framework.app.rpc.data;

public class RequestBean {
}
