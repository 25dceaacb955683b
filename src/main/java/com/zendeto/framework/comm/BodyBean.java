package com.zendeto.framework.comm;

import java.io.Serializable;

/** Base of every request body. */
public class BodyBean implements Serializable {
}
