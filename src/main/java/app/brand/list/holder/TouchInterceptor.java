/*
 * On down and up events, asks the recycler's parent not to intercept touches, and allows
 * interception again for every other action. It never takes the event itself, since
 * onInterceptTouchEvent returns false, and the constructor argument is not kept.
 */
package app.brand.list.holder;

import android.util.Log;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class  TouchInterceptor implements  RecyclerView.OnItemTouchListener{

    public TouchInterceptor(GridRowHolder layoutHolder){
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if(e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_DOWN){
            Log.e("On touch", "onInterceptTouchEvent: "+e.getAction() );
            rv.getParent().requestDisallowInterceptTouchEvent(true);
        }else {
            rv.getParent().requestDisallowInterceptTouchEvent(false);
        }

        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }
}
