/*
 * Runnable that, when run, calls onStartHook on the VideoPlaylistDetailsFragment it was built
 * with.
 */
package com.ixtania.myplay.activity.ui.fragments;

class HideProgressRunnable
  implements Runnable
{
  final VideoPlaylistDetailsFragment fragment;

  HideProgressRunnable(VideoPlaylistDetailsFragment paramVideoPlaylistDetailsFragment)
  {
    this.fragment = paramVideoPlaylistDetailsFragment;
  }
  
  @Override
  public void run()
  {
        this.fragment.onStartHook();
  }
}
