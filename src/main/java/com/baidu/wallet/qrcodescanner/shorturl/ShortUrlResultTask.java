/*
 * Runnable that acts on a short-link response once it arrives. For type "500" or "3" it copies the
 * type, link address and params into a result and hands it, with the handler's original short URL,
 * to the manager's listener. For any other type it sends the returned link address back through
 * the manager's handleUrl, passing false for both flags.
 */
package com.baidu.wallet.qrcodescanner.shorturl;

import com.baidu.wallet.qrcodescanner.datamodel.QRCodeShortUrlResponse;

/**
 * 处理短链接请求结果：类型为500或3时把结果回调给监听器，否则继续处理返回的链接地址
 */
public class ShortUrlResultTask implements Runnable {
    final ShortUrlHandler owner;
    final QRCodeShortUrlResponse response;

    ShortUrlResultTask(ShortUrlHandler owner, QRCodeShortUrlResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        if ("500".equals(response.type) || "3".equals(response.type)) {
            // With no listener set, a "500" or "3" response is dropped without any further
            // handling.
            if (owner.manager.listener != null) {
                ShortUrlListener.ShortUrlResult shortUrlResult = new ShortUrlListener.ShortUrlResult();
                shortUrlResult.type = response.type;
                shortUrlResult.linkAddr = response.link_addr;
                shortUrlResult.params = response.params;
                owner.manager.listener.onResult(owner.shortUrl, shortUrlResult);
            }
        } else {
            owner.manager.handleUrl(owner.context, response.link_addr, owner.manager.listener, false, false);
        }
    }
}
