/*
 * Routes each home-screen touch to one of three branches, chosen by whether the activity's radial
 * menu is open and whether the touch lands inside the trigger view. The listener shares state with
 * HomeActivity by reading and writing its fields directly: isMiniPlayerShown, touchStartX/Y,
 * touchOffsetX/Y, gooeyIconRadius, uiHandler and longPressRunnable. A down event sets the touch
 * position through calculateTouchPosition before anything that depends on it. With the menu open,
 * moves become menu selections, and the up event posts the chosen action and collapses the menu.
 */
package com.ixtania.myplay.activity.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixtania.myplay.activity.ui.fragments.PlayerBarFragment;
import com.ixtania.myplay.activity.util.AppLogger;
import com.ixtania.myplay.activity.util.GooeyMenu.Gesture;

/**
 * Touch handling on the home screen. With the radial menu closed, a press on the trigger view
 * either opens the full player on release or lets longPressRunnable fire after the long-press
 * timeout. With the menu open, moves up, up-left or up-right select a menu item.
 */
class HomeSwipeTouchListener implements View.OnTouchListener {
   /**
    * Exclusive upper bound on the vertical rise of an up swipe.
    */
   final int maxOffset;
   /**
    * Exclusive upper bound on the horizontal travel of an up-left or up-right swipe.
    */
   final int maxSideOffset;
   /**
    * Exclusive lower bound shared by all three swipe directions.
    */
   final int minOffset;
   final HomeActivity homeActivity;
   /**
    * Passed with the trigger view to isTouchInside, which decides its role.
    */
   final View secondaryView;
   final View triggerView;

   HomeSwipeTouchListener(HomeActivity activity, View trigger, View secondary, int minimumOffset, int maximumOffset, int maximumSideOffset) {
      homeActivity = activity;
      triggerView = trigger;
      secondaryView = secondary;
      minOffset = minimumOffset;
      maxOffset = maximumOffset;
      maxSideOffset = maximumSideOffset;
   }

   /**
    * Returns true when the event is consumed. Actions are compared as raw ints: 0 is ACTION_DOWN,
    * 1 is ACTION_UP and 2 is ACTION_MOVE.
    */
   public boolean onTouch(View view, MotionEvent event) {
      AppLogger.log("SWIPE", "onTouch:::::: " + event.getAction() + " " + this.homeActivity.radialButtonLayout.isOpen() + " isTouch: " + this.homeActivity.isMiniPlayerShown);
      boolean isValidSwipe;
      // First branch: menu closed and touch inside the trigger area. A null trigger view always
      // falls through to the second branch.
      if (!this.homeActivity.radialButtonLayout.isOpen() && this.triggerView != null && this.homeActivity.isTouchInside(this.triggerView, event, this.secondaryView)) {
         AppLogger.log("SWIPE", "onTouch:::: ivBottom");
         int action = event.getAction();
         if (action != 0) {
            if (action != 1) {
               // Moves are consumed without changing any state; any other action returns false.
               return action == 2;
            } else {
               this.homeActivity.isMiniPlayerShown = false;
               AppLogger.log("SWIPE", "onTouch:::::: 1 " + event.getAction() + " " + this.homeActivity.radialButtonLayout.isOpen() + " isTouch: " + this.homeActivity.isMiniPlayerShown);
               PlayerBarFragment playerBar;
               // The menu state is checked again, and the full player opens only when a player bar
               // exists.
               if (!this.homeActivity.radialButtonLayout.isOpen() && this.homeActivity.playerBar != null) {
                  playerBar = this.homeActivity.playerBar;
                  playerBar.openFullMusicPlayer(false);
               }

               // A release before the long-press timeout removes longPressRunnable if it has not
               // run yet, so a tap only opens the player.
               this.homeActivity.uiHandler.removeCallbacks(this.homeActivity.longPressRunnable);
               return true;
            }
         } else {
            // calculateTouchPosition runs before the delayed post, so whatever it sets is in place
            // when longPressRunnable fires.
            this.homeActivity.calculateTouchPosition();
            this.homeActivity.isMiniPlayerShown = true;
            this.homeActivity.uiHandler.postDelayed(this.homeActivity.longPressRunnable, (long)ViewConfiguration.getLongPressTimeout());
            return true;
         }
      } else if (!this.homeActivity.radialButtonLayout.isOpen()) {
         if (event.getAction() == MotionEvent.ACTION_UP) {
            this.homeActivity.isMiniPlayerShown = false;
         }

         AppLogger.log("SWIPE", "onTouch:::::: 2 " + event.getAction() + "  isTouch: " + this.homeActivity.isMiniPlayerShown);
         return false;
      } else {
         // Third branch: the radial menu is open, wherever the touch lands.
         AppLogger.log("SWIPE", "onTouch:::: rlMain");
         int action = event.getAction();
         if (action != 0) {
            if (action != 1) {
               if (action == 2) {
                  // When both start values are -1, the move is not consumed and no selection
                  // changes.
                  if (this.homeActivity.touchStartX == -1.0F && this.homeActivity.touchStartY == -1.0F) {
                     return false;
                  }

                  // The event position is shifted by touchOffsetX and touchOffsetY. It is then
                  // compared with touchStartX and touchStartY, which act here as start x and
                  // start y.
                  float x = event.getX() + this.homeActivity.touchOffsetX;
                  float y = event.getY() + this.homeActivity.touchOffsetY;
                  Gesture.Direction direction = Gesture.detect(this.homeActivity.touchStartX, this.homeActivity.touchStartY, x, y);
                  // A swipe only counts when its distance lies within the range allowed for its direction
                  if (direction == Gesture.Direction.up) {
                     // Up measures the vertical rise. Example: touchStartY 800, y 650,
                     // minOffset 50, maxOffset 300 gives a rise of 150, which is valid. A rise of
                     // exactly 50 or 300 is rejected.
                     isValidSwipe = this.homeActivity.touchStartY - y > (float)this.minOffset && this.homeActivity.touchStartY - y < (float)this.maxOffset;
                  } else if (direction == Gesture.Direction.up_left) {
                     // Up-left measures leftward travel against maxSideOffset. Example:
                     // touchStartX 500, x 380, minOffset 50, maxSideOffset 200 gives 120, which is
                     // valid; a travel of 220 is rejected.
                     isValidSwipe = this.homeActivity.touchStartX - x > (float)this.minOffset && this.homeActivity.touchStartX - x < (float)this.maxSideOffset;
                  } else if (direction == Gesture.Direction.up_right) {
                     // Up-right is the mirror case and measures x minus touchStartX.
                     isValidSwipe = x - this.homeActivity.touchStartX > (float)this.minOffset && x - this.homeActivity.touchStartX < (float)this.maxSideOffset;
                  } else {
                     // Any other direction returned by Gesture.detect never counts as a swipe.
                     isValidSwipe = false;
                  }

                  if (isValidSwipe) {
                     if (direction == Gesture.Direction.up) {
                        // gooeyIconRadius remembers the last selected direction, so the select
                        // call runs only when the direction changes, not on every move event.
                        if (this.homeActivity.gooeyIconRadius == null || this.homeActivity.gooeyIconRadius != direction) {
                           AppLogger.log("SWIPE", "onSwipe: Selected : up");
                           this.homeActivity.gooeyIconRadius = direction;
                           this.homeActivity.radialButtonLayout.selectUp();
                        } else {
                           AppLogger.log("SWIPE", "onSwipe: up");
                        }
                     } else if (direction == Gesture.Direction.up_left) {
                        if (this.homeActivity.gooeyIconRadius == null || this.homeActivity.gooeyIconRadius != direction) {
                           AppLogger.log("SWIPE", "onSwipe: Selected : up_left");
                           this.homeActivity.gooeyIconRadius = direction;
                           this.homeActivity.radialButtonLayout.selectUpLeft();
                        } else {
                           AppLogger.log("SWIPE", "onSwipe: up_left");
                        }
                     } else if (direction == Gesture.Direction.up_right) {
                        if (this.homeActivity.gooeyIconRadius == null || this.homeActivity.gooeyIconRadius != direction) {
                           AppLogger.log("SWIPE", "onSwipe: Selected : up_right");
                           this.homeActivity.gooeyIconRadius = direction;
                           this.homeActivity.radialButtonLayout.selectUpRight();
                        } else {
                           AppLogger.log("SWIPE", "onSwipe: up_right");
                        }
                     } else {
                        AppLogger.log("SWIPE", "onSwipe: " + direction.name());
                     }

                     StringBuilder swipeLog = new StringBuilder();
                     swipeLog.append("onSwipe:::: x1 : ");
                     swipeLog.append(this.homeActivity.touchStartX);
                     swipeLog.append(" :: x2 :");
                     swipeLog.append(x);
                     swipeLog.append(" y1 : ");
                     swipeLog.append(this.homeActivity.touchStartY);
                     swipeLog.append(" :: y2 :");
                     swipeLog.append(y);
                     swipeLog.append(" :: ");
                     swipeLog.append(direction.name());
                     AppLogger.log("SWIPE", swipeLog.toString());
                  } else {
                     // An out-of-range move clears the remembered direction and the menu
                     // selection, so a following up event passes null to postMenuAction unless a
                     // later valid move selects again.
                     this.homeActivity.gooeyIconRadius = null;
                     this.homeActivity.radialButtonLayout.resetSelection();
                     StringBuilder rejectLog = new StringBuilder();
                     rejectLog.append("onSwipe:::: R x1 : ");
                     rejectLog.append(this.homeActivity.touchStartX);
                     rejectLog.append(" :: x2 :");
                     rejectLog.append(x);
                     rejectLog.append(" y1 : ");
                     rejectLog.append(this.homeActivity.touchStartY);
                     rejectLog.append(" :: y2 :");
                     rejectLog.append(y);
                     rejectLog.append(" :: ");
                     rejectLog.append(this.maxOffset);
                     AppLogger.log("SWIPE", rejectLog.toString());
                     return false;
                  }
               }
            } else {
               // On release with the menu open, the current direction, possibly null, goes to
               // postMenuAction before it is cleared and the menu collapses; clearing it first
               // would lose the selection.
               this.homeActivity.isMiniPlayerShown = false;
               AppLogger.log("SWIPE", "onTouch:::::: 3 " + event.getAction() + "  isTouch: " + this.homeActivity.isMiniPlayerShown);
               if (this.homeActivity.radialButtonLayout.isOpen()) {
                  this.homeActivity.postMenuAction(this.homeActivity.gooeyIconRadius);
               }

               this.homeActivity.gooeyIconRadius = null;
               this.homeActivity.collapseRadialMenu();
            }
         } else {
            // A down with the menu open records the touch position before toggleRadialMenu runs.
            this.homeActivity.isMiniPlayerShown = true;
            AppLogger.log("SWIPE", "onTouch:::::: " + event.getAction() + " Open From Down");
            this.homeActivity.calculateTouchPosition();
            this.homeActivity.toggleRadialMenu();
         }

         // Every action in this branch that reaches here is consumed, including actions other than
         // down, up and move.
         return true;
      }
   }
}
