/*
 * Initialises xUtils once per process, before any screen calls x.image().
 */
package galrovex.jiushiqing;

import android.app.Application;

import org.xutils.x;

public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
	}
}
