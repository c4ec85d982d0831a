package com.ixravo.remindauto.ads;

/**
 * Base of the beans Gson reads from a server reply (AdsConfig adds its data). It declares no
 * field of its own, so whatever else the reply carries is ignored.
 */
public class BaseNetBean {
}
