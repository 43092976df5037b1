/*
 * Image load callback tied to a CreatePlaylistAdapter. Both its success and error hooks are empty,
 * so load outcomes are ignored.
 */
package com.ixtania.myplay.activity.ui.adapters;

class ContentImageCallback2 implements com.ixtania.myplay.activity.util.ImageLoader.ImageLoadCallback {

    final CreatePlaylistAdapter owner;

    ContentImageCallback2(CreatePlaylistAdapter owner) {
        this.owner = owner;
    }

    public void onError() {
    }

    public void onSuccess() {
    }
}
