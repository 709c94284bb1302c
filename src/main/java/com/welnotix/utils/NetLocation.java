/*
 * Obtains one network-based position from the AMap location service and reports it. initGaode must
 * be called first, because it creates the LocationManagerProxy and the LocationNetPo that the
 * callbacks use. On a successful callback, the coordinates and address parts fill the
 * LocationNetPo, the city and a "latitude,longitude" string go to the context, which must be a
 * MainActivity, and the object is serialized to JSON for sendAddress. After every AMap callback,
 * removeLocation stops updates and destroys the proxy.
 */
package com.welnotix.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.welnotix.model.LocationNetPo;
import com.welnotix.ui.activity.MainActivity;

import java.util.Random;

public class NetLocation implements AMapLocationListener {
	private LocationManagerProxy mLocationManagerProxy;
	private LocationNetPo locationNetPo;
	private Context context;
	private Random mRandom = new Random();
	private PackageInfo info;

	public void initGaode(Context context) {
		try {
			info=context.getPackageManager().getPackageInfo(context.getPackageName(),0);
			String packageNames=info.packageName;
			System.out.print(packageNames);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		this.context = context;
		mLocationManagerProxy = LocationManagerProxy.getInstance(context);
		mLocationManagerProxy.setGpsEnable(false);
		// GPS is disabled, so positions come from network positioning, with a 60,000 ms interval
		// and a distance threshold of 15.
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
		locationNetPo=new LocationNetPo();
	}

	@Override 
	public void onLocationChanged(AMapLocation amapLocation) {
		// Short-circuiting means getAMapException() is called only on a non-null result; an error
		// code of 0 marks success.
		if (amapLocation != null
				&& amapLocation.getAMapException().getErrorCode() == 0) {
			locationNetPo.setLocation(amapLocation.getLatitude()+","+amapLocation.getLongitude());
			if(amapLocation.getProvince()==null){
				locationNetPo.setProvince(null);
			}else{
			locationNetPo.setProvince(amapLocation.getProvince());
			}
			locationNetPo.setCity(amapLocation.getCity());
			locationNetPo.setArea(amapLocation.getDistrict());
			locationNetPo.setStreet(amapLocation.getRoad());
			String location = amapLocation.getLatitude()+","+amapLocation.getLongitude();
			((MainActivity) context).setTextView(amapLocation.getCity(),location);
			Gson gson = new Gson();
			
			Log.i("weizhi","位置"+locationNetPo.getCity());
			String locationJson = gson.toJson(locationNetPo);
			sendAddress(locationJson);
			
		}
		// Runs after every callback, failures included, so no updates arrive after the first one.
		removeLocation();
	}

	private void sendAddress(final String location){
		Thread thread = new Thread(){
			@Override 
			public void run() {
				
			};
		};
		thread.start();
	}


	protected void removeLocation() {
		mLocationManagerProxy.removeUpdates(this);
		mLocationManagerProxy.destroy();
	}
	
	public void changeTimePosition(View view) {
		mLocationManagerProxy.removeUpdates(this);
		// Adds a random offset of 0 to 999 ms, e.g. 437 gives a 60,437 ms interval; the old
		// request is removed before the new one is registered.
		int randomTime=mRandom.nextInt(1000);
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000 + randomTime, 15, this);
		mLocationManagerProxy.setGpsEnable(false); // false表示纯网络定位，不使用gps
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

}
