package com.baidu.wallet.home.datamodel;

/**
 * The bundled home config (asset service4.cfg): {"content":{..}}.
 */
public class HomeCfgDataModel {
    /**
     * Null when the asset has no "content" key.
     */
    public HomeCfgResponse content;
}
