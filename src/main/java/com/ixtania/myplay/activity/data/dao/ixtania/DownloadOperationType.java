package com.ixtania.myplay.activity.data.dao.ixtania;

/** Download requests: the purchase-side content delivery, or the plain download server. */
public enum DownloadOperationType {
    CONTENT_DELIVERY, DOWNLOAD
}
