/*
 * Adds one AdPage, held in data, to what BaseNetBean carries.
 */
package com.ixravo.remindauto.ads;

public class AdsConfig extends BaseNetBean{


    AdPage data;

    public AdPage getData() {
        return data;
    }

    public void setData(AdPage data) {
        this.data = data;
    }
}
