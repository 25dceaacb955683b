/*
 * Carries the header fields of one request message plus a Gson JsonObject body, extending
 * RequestBean and exposing most fields through plain getters and setters. Defaults are set per
 * instance: TermType "android", NodeType "3", Version "1.0.0", the other string fields empty, Body
 * null, and TimesTamp the current time in seconds. The twelve-argument constructor overwrites
 * every field except TermType, NodeType, Version and TimesTamp. TermType, NodeType and TimesTamp
 * have no accessors, so nothing in this class changes them after construction.
 */
package com.zendeto.framework.comm;

import com.zendeto.framework.app.rpc.data.RequestBean;
import com.google.gson.JsonObject;

public class JsonRequestBean extends RequestBean {
    private int CommandID = 0;//交易命令号
    private String Attach = "";//附加或交易代码（如收款方号段、产品号段）
    private String Extends = "";//扩展域
    private String CertSn = "";//用户证书序列码
    private String TermType = "android";//应用类型标识
    private String AgentNo = "";//集团号或机构号或渠道号
    private String SeqID = "";//流水号
    private String NodeType = "3";//节点类型
    private String NodeID = "";//节点ID
    private String Version = "1.0.0";//应用版本号
    private String DataIdentity = "";//数据完整性标识
    private String TokenId = "";//Token
    /**
     * Stays null until a body is supplied, so getBody returns null for a bean built with the
     * no-argument constructor.
     */
    private JsonObject Body = null;//包体
    private String Sign = "";//签名
    private String Mac = "";//token签名
    /**
     * Evaluated once, when the object is built, not when it is sent. currentTimeMillis is in
     * milliseconds, and integer division by 1000 drops the remainder, so 1234567 ms becomes 1234
     * s.
     */
    private long TimesTamp = System.currentTimeMillis() / 1000;//时间戳

    @Override
    public String toString() {
        // Adds none of the fields declared here; the text is whatever RequestBean's toString
        // produces.
        return super.toString();
    }

    public JsonRequestBean() {
    }

    /**
     * Stores each argument as given with no checks, so a null argument replaces that field's
     * empty-string default with null.
     */
    public JsonRequestBean(int commandID, String attach, String extend,
                           String certSn, String agentNo, String seqID, String nodeID,
                           String dataIdentity, String tokenID, JsonObject body, String sign, String mac) {
        CommandID = commandID;
        Attach = attach;
        Extends = extend;
        CertSn = certSn;
        AgentNo = agentNo;
        SeqID = seqID;
        NodeID = nodeID;
        DataIdentity = dataIdentity;
        TokenId = tokenID;
        Body = body;
        Sign = sign;
        Mac = mac;
    }

    public int getCommandID() {
        return CommandID;
    }

    public void setCommandID(int commandID) {
        CommandID = commandID;
    }

    public String getAttach() {
        return Attach;
    }

    public void setAttach(String attach) {
        Attach = attach;
    }

    public String getExtends() {
        return Extends;
    }

    public void setExtends(String extend) {
        Extends = extend;
    }

    public String getCertSn() {
        return CertSn;
    }

    public void setCertSn(String certSn) {
        CertSn = certSn;
    }

    public String getAgentNo() {
        return AgentNo;
    }

    public void setAgentNo(String agentNo) {
        AgentNo = agentNo;
    }

    public String getSeqID() {
        return SeqID;
    }

    public void setSeqID(String seqID) {
        SeqID = seqID;
    }

    public String getNodeID() {
        return NodeID;
    }

    public void setNodeID(String nodeID) {
        NodeID = nodeID;
    }

    public String getDataIdentity() {
        return DataIdentity;
    }

    public void setDataIdentity(String dataIdentity) {
        DataIdentity = dataIdentity;
    }

    public String getTokenID() {
        return TokenId;
    }

    public void setTokenID(String tokenID) {
        TokenId = tokenID;
    }

    public JsonObject getBody() {
        return Body;
    }

    public void setBody(JsonObject body) {
        Body = body;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public String getMac() {
        return Mac;
    }

    public void setMac(String mac) {
        Mac = mac;
    }
}
