/*
 * Moves the full player's pager back to page 0 with animation, but only when all of these hold:
 * playback is PLAYING, the pager and its adapter exist, page 0 is the playlist page, page 1 is
 * showing and no dialog is open. Any exception is printed.
 */
package com.ixtania.myplay.activity.ui.fragments;

import com.ixtania.myplay.activity.player.PlayerService;

class ResetPlayerPagerRunnable implements Runnable
{
    final FullMusicPlayerFragment fragment;

    ResetPlayerPagerRunnable(FullMusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        try
        {
            if ((fragment.playerService.getState() == PlayerService.PlayerState.PLAYING) && (fragment.viewPager != null) && (fragment.pagerAdapter != null) && (fragment.pagerAdapter.getPageType(0) == FullMusicPlayerFragment.MODE_PLAYLIST) && (fragment.viewPager.getCurrentItem() == 1) && (!fragment.isAnyDialogOpen))
            {
                fragment.viewPager.setCurrentItem(0, true);
            }
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
