/*
 * Subclasses bind SinchService in onCreate and must not touch the client there, because the
 * interface arrives only later in onServiceConnected(ComponentName, IBinder). That callback stores
 * the binder and then runs the no-argument hook, so subclass work that needs the client goes in
 * that hook. A disconnect clears the stored interface, and getSinchServiceInterface() gives null
 * again until a new connection.
 */
package com.dalvovia;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Binds SinchService. Once it is bound, getSinchServiceInterface() returns its interface (null
 * until then) and onServiceConnected() runs.
 */
public abstract class BaseActivity extends AppCompatActivity implements ServiceConnection {
    private SinchService.SinchServiceInterface mSinchServiceInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // BIND_AUTO_CREATE creates SinchService if it is not yet running, so the first screen to
        // bind also starts it.
        getApplicationContext().bindService(new Intent(this, SinchService.class), this, BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast holds because SinchService.onBind returns its SinchServiceInterface binder, and
        // the field is set before the hook so the hook can use it.
        mSinchServiceInterface = (SinchService.SinchServiceInterface) iBinder;
        onServiceConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        mSinchServiceInterface = null;
    }

    protected void onServiceConnected() {
        // for subclasses
    }

    protected SinchService.SinchServiceInterface getSinchServiceInterface() {
        return mSinchServiceInterface;
    }
}
