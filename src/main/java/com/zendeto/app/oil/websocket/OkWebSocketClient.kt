/*
 * Keeps one process-wide OkHttp client and at most one WebSocket to the server's ws endpoint, and
 * reconnects after failures until closeWebSocket is called. startRequest must come first, because
 * it stores the service that receives text frames and the token for the auth packet sent in
 * onOpen. The listener keeps connectStatus and the sWebSocket reference in step with the socket's
 * lifecycle. It clears the reference on closing, close and failure, so the next startWs opens a
 * fresh socket. destroy shuts down the client's dispatcher and drops the client, so a later start
 * builds a new one.
 */
package com.zendeto.app.oil.websocket

import android.text.TextUtils

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.slf4j.LoggerFactory

object OkWebSocketClient {
    /**
     * The URL is recomputed on each access from the REST base URL. replaceFirst turns http into ws
     * and https into wss, and "ws" is appended as the path.
     */
    private val WEB_URL get() = com.zendeto.framework.app.rpc.retrofit.RetrofitClient.serverUrl().replaceFirst("http", "ws") + "ws"
    private var mOkHttpClient: OkHttpClient? = null
    private var sWebSocket: WebSocket? = null
    private var wService: WsJobIntentService? = null
    private var token = ""
    /**
     * Only closeWebSocket clears this flag, and startRequest sets it again. onFailure reconnects
     * only while it is true.
     */
    private var isRetry = true
    private val logger = LoggerFactory.getLogger(OkWebSocketClient::class.java)
    private const val NORMAL_CLOSURE_STATUS = 1000
    var connectStatus = WsConnectStatus.START

    enum class WsConnectStatus{
        START,OPENED,OPENING,CLOSED
    }

    fun startRequest(wService: WsJobIntentService, token: String){
        this.wService = wService
        this.token = token
        isRetry = true
        startWs()
    }

    @Synchronized
    private fun startWs() {
        connectStatus = WsConnectStatus.START
        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttpClient.Builder().
                    readTimeout(10, TimeUnit.SECONDS).
                    writeTimeout(10, TimeUnit.SECONDS).
                    connectTimeout(10, TimeUnit.SECONDS).
                    retryOnConnectionFailure(true).build()
        }
        val request = Request.Builder().
                url(WEB_URL).
                addHeader("Origin", "https://push.example").
                build()
        // The old socket is closed and cancelled, but a new one is created only when the reference
        // is already null. The listener callbacks null it after closing, close or failure.
        try {
            sWebSocket?.close(NORMAL_CLOSURE_STATUS, null)
            sWebSocket?.cancel()
        } catch (e: Exception) {
            logger.debug(""+e.message)
        } finally {
            try {
                if (sWebSocket==null){
                    sWebSocket =  mOkHttpClient?.newWebSocket(request, EchoWebSocketListener)
                }
            }catch (e:Exception){
                logger.debug(""+e.message)
            }
        }
    }

    object EchoWebSocketListener: WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response?) {
            logger.debug("onOpen   "+response?.message())
            connectStatus = WsConnectStatus.OPENED
            // Authenticates right after the handshake. With an empty token, startJsonStr returns
            // an empty string, and that empty string is what gets sent.
            webSocket.send(startJsonStr())
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            logger.debug("onMessage  "+ text)
            wService?.receiveMessage(text)
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            logger.debug("onMessage-bytes" , "bytes")
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String?) {
            connectStatus = WsConnectStatus.CLOSED
            sWebSocket = null
            logger.debug("onClosing", "$code   $reason")
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String?) {
            connectStatus = WsConnectStatus.CLOSED
            sWebSocket = null
            logger.debug("onClosed" , "" + reason)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            connectStatus = WsConnectStatus.CLOSED
            sWebSocket?.cancel()
            sWebSocket = null
            logger.debug("onClosed  onFailure" , "" + t.message)
            if (isRetry){
                startWs()
            }
        }
    }

    @Synchronized
    fun closeWebSocket() {
        try {
            // The flag is cleared before closing, so the onFailure that OkHttp delivers after
            // cancel does not reconnect.
            isRetry = false
            sWebSocket?.close(NORMAL_CLOSURE_STATUS, null)
            sWebSocket?.cancel()
            sWebSocket = null
        } catch (e: Exception) {
            logger.debug("closeWebSocket---"+e.message)
        }
    }

    fun destroy(){
        mOkHttpClient?.dispatcher()?.executorService()?.shutdown()
        mOkHttpClient?.apply {
            mOkHttpClient = null
        }
    }

    private fun resetWebSocket(){
        sWebSocket?.cancel()
        sWebSocket = null
    }

    /**
     * The auth packet is built from the stored token by WebSocketPackageUtil, and a missing or
     * empty token yields "".
     */
    fun startJsonStr():String{
        val json = if(!TextUtils.isEmpty(token)) WebSocketPackageUtil().wsAuth(token).packet() else null
        return json?.toString() ?: ""
    }
}
