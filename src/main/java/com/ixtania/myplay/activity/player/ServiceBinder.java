/*
 * Binds activities and services to PlayerService and keeps the bound instance in a static field.
 * Each bind starts the service, binds with a fresh ContextWrapper and records the connection under
 * that wrapper, which the returned ServiceToken carries. Unbinding with the token removes the
 * entry. The static field is set when a connection completes and cleared on disconnect or when the
 * last binding is removed.
 */
package com.ixtania.myplay.activity.player;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixtania.myplay.activity.util.AppLogger;

import java.util.HashMap;

public class ServiceBinder {
   public static PlayerService service = null;
   /**
    * Keyed by the wrapper object made for each bind, so two binds from one activity get separate
    * entries.
    */
   private static HashMap<Context, ServiceConnectionWrapper> connections = new HashMap();

   public static ServiceToken bindActivityService(Activity context, ServiceConnection callback) {
      try {
         // A child activity binds through its parent's context.
         Activity realActivity = context.getParent();
         if(realActivity == null) {
            realActivity = context;
         }

         ContextWrapper cw = new ContextWrapper(realActivity);
         // Starting the service before binding keeps it running after unbinding, until it is
         // stopped.
         cw.startService(new Intent(cw, PlayerService.class));
         ServiceConnectionWrapper sc = new ServiceConnectionWrapper(callback);
         if(cw.bindService((new Intent()).setClass(cw, PlayerService.class), sc, Context.BIND_AUTO_CREATE)) {
            connections.put(cw, sc);
            return new ServiceToken(cw);
         } else {
            AppLogger.error("Music", "Failed to bind to service");
            return null;
         }
      } catch (Exception e) {
         AppLogger.logException(e);
         return null;
      }
   }

   /**
    * Works like the activity variant but for a Service caller, except that exceptions reach the
    * caller instead of being logged.
    */
   public static ServiceToken bindServiceWithContext(Service context, ServiceConnection callback) {
      ContextWrapper cw = new ContextWrapper(context);
      cw.startService(new Intent(cw, PlayerService.class));
      ServiceConnectionWrapper sc = new ServiceConnectionWrapper(callback);
      if(cw.bindService((new Intent()).setClass(cw, PlayerService.class), sc, Context.BIND_AUTO_CREATE)) {
         connections.put(cw, sc);
         return new ServiceToken(cw);
      } else {
         AppLogger.error("Music", "Failed to bind to service");
         return null;
      }
   }

   public static void unbindService(ServiceToken token) {
      if(token == null) {
         AppLogger.error("MusicUtils", "Trying to unbind with null token");
      } else {
         ContextWrapper cw = token.wrapper;
         ServiceConnectionWrapper sc = connections.remove(cw);
         if(sc == null) {
            AppLogger.error("MusicUtils", "Trying to unbind for unknown Context");
         } else {
            cw.unbindService(sc);
            // The service is stopped only when the last connection is gone, and only if isIdle
            // reports so; the static field is cleared either way.
            if(connections.isEmpty()) {
               if(service != null && service.isIdle()) {
                  service.stopSelf();
               }

               service = null;
            }

         }
      }
   }

   private static class ServiceConnectionWrapper implements ServiceConnection {
      ServiceConnection delegate;

      ServiceConnectionWrapper(ServiceConnection delegate) {
         this.delegate = delegate;
      }

      @Override
      public void onServiceConnected(ComponentName className, IBinder binder) {
         try {
            // The binder must be a PlayerService.LocalBinder. Otherwise the cast fails, the error
            // is logged and the delegate is not told.
            ServiceBinder.service = ((PlayerService.LocalBinder)binder).getService();
            if(this.delegate != null) {
               this.delegate.onServiceConnected(className, binder);
            }
         } catch (Exception e) {
            AppLogger.logException(e);
         }

      }

      @Override
      public void onServiceDisconnected(ComponentName className) {
         if(this.delegate != null) {
            this.delegate.onServiceDisconnected(className);
         }

         ServiceBinder.service = null;
      }
   }

   public static class ServiceToken {
      ContextWrapper wrapper;

      ServiceToken(ContextWrapper context) {
         this.wrapper = context;
      }
   }
}
