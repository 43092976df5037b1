package com.ixtania.sdk.selreto;

/**
 * A piece of the app's content shown in the brand hub, as the app opens it when tapped: its id and
 * type id on the app's content server, its bucket and parent, artwork and source section.
 */
public interface ISelreToItem {
    String getId();

    String getName();

    String getBucketName();

    String getParentId();

    String getParentName();

    String getTypeId();

    String getImage();

    String getSource();
}
