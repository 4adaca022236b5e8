/*
 * Runnable that sends the handler's original short URL back through the manager's handleUrl,
 * reusing the manager's listener and passing false for both flags.
 */
package com.baidu.wallet.qrcodescanner.shorturl;

/**
 * 重新处理原始的短链接
 */
public class ShortUrlRetryTask implements Runnable{
    final ShortUrlHandler owner;
    
    ShortUrlRetryTask(ShortUrlHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.manager.handleUrl(owner.context, owner.shortUrl, owner.manager.listener, false, false);
    }

}
