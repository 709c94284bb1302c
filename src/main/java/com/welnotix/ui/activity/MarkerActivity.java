/*
 * Shows a single destination, passed in through the launching intent's extras, as a marker on an
 * AMap map, plans bus, driving or walking routes to it, and offers handoff to external map apps.
 * The start and end text fields go through POI searches, or through markers the user taps on the
 * map, to get LatLonPoints. Those points then go to RouteSearch, whose callbacks fill the shared
 * bottom popup (contentView) or draw an overlay. The activity is also the map's LocationSource and
 * feeds AMap location fixes into the my-location layer. The navigation popup (popView) shows only
 * the handoff options that match the installed apps.
 */
package com.welnotix.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteBusWalkItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.welnotix.R;
import com.welnotix.app.AppController;
import com.welnotix.ui.widget.CustomProgressDialog;
import com.welnotix.ui.widget.RouteSearchPoiDialog;
import com.welnotix.ui.widget.SelectPicPopupWindow;
import com.welnotix.utils.AMapUtil;
import com.welnotix.utils.ToastUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One object plays several roles: marker click and drag listener, map-loaded listener, info-window
 * adapter, location source for the my-location layer, and AMap location listener.
 */
public class MarkerActivity extends Activity  implements AMap.OnMarkerClickListener, AMap.OnMarkerDragListener,
        AMap.OnMapLoadedListener, View.OnClickListener, AMap.InfoWindowAdapter,LocationSource,
        AMapLocationListener{
	
	/**
	 * Obtained from mapView once in init(). Every marker, overlay and camera call goes through it.
	 */
	private AMap aMap;
	private MapView mapView;
	private Marker marker2;
	private Marker startMk;
	private Marker targetMk;
	/**
	 * Holds the pop_layout list that the bus and drive callbacks empty and refill, so only the
	 * latest search's results are ever shown in it.
	 */
	private View contentView;//自定义布局
	/**
	 * Shows contentView. The bus callback creates a new one on every result, while the drive
	 * callback reuses an existing one.
	 */
	private SelectPicPopupWindow menuWindow; // 弹出框
	private BusRouteResult busRouteResult; // 公交路线规划结果
	private DriveRouteResult driveRouteResult; // 驾车规划结果
	private WalkRouteResult walkRouteResult; // 步行规划结果
	/**
	 * Destination name from the extras. It is used as the marker title, the initial end text and
	 * the POI name in the handoff intents.
	 */
	private String address="";
	/**
	 * This flag and isClickTarget are set as an exclusive pair by startImagePoint/endImagePoint,
	 * and both are cleared by an info-window click. They decide which marker a map tap creates.
	 */
	private boolean isClickStart = false;// 是否在地图上选择起点
	private boolean isClickTarget = false;// 是否在地图上选择目标
	/**
	 * Read only by searchRouteResult. It is set by the three mode buttons and starts in bus mode.
	 */
	private int routeType = 1;// 1代表公交模式，2代表驾车模式，3代表步行模式
	private ToastUtil toastUtil = new ToastUtil();
	private RouteSearch routeSearch;
	private EditText startTextView; // 起点
	private TextView endTextView; // 终点
	// 公交，驾车，行走
	private Button busButton, drivingButton, walkButton;
	private ImageButton startImageButton, endImageButton, routeSearchImagebtn;
	/**
	 * Passed as the mode argument of the bus query. busRoute resets it to 0.
	 */
	private int busMode = 0;// 适用于公交
	/**
	 * Never changed in this class, so drive queries use mode 0.
	 */
	private int drivingMode = 0;// 适用于驾车
	/**
	 * Starts at 0, but walkRoute sets it to 1 before any walk query can run.
	 */
	private int walkMode = 0;// 适用于步行
	/**
	 * Set either by picking a POI in the start dialog or by confirming a start marker. A non-null
	 * value together with the map-start text lets startSearchResult skip the POI lookup.
	 */
	private LatLonPoint startPoint = null; // 起点
	/**
	 * Set from the first end-POI hit or from a confirmed target marker.
	 */
	private LatLonPoint endPoint = null; // 终点

	/**
	 * Trimmed start text, re-read from the field before each search step.
	 */
	private String strStart; // 起点
	private String strEnd; // 终点

	private CustomProgressDialog customProgressDialog;
	/**
	 * Kept so that onPoiSearched can tell, by comparing result.getQuery(), whether a result
	 * belongs to the start lookup or the end lookup.
	 */
	private PoiSearch.Query startSearchQuery; //起点
	private PoiSearch.Query endSearchQuery;	  //终点
	/**
	 * Limits the POI searches and the bus query, and is put into the handoff URIs. It falls back
	 * to "" when the extra is missing.
	 */
	private String city = ""; 
	private String location;
	/**
	 * Raw "lat,lng" parts of the location extra. It stays null when that extra is empty, and all
	 * three handoff listeners index it.
	 */
	private String[] lc;
	/**
	 * Destination position for the marker and the initial camera. It is (0,0) when no location was
	 * given.
	 */
	private LatLng latlng;
	/**
	 * Static, so the last successful bus result and its code stay reachable after this activity
	 * instance is gone.
	 */
	public static BusRouteResult publicResult;
	public static int publicrcode;
	//地图导航
	private SelectPicPopupWindow popupWindow; // 弹出框
	/**
	 * Navigation chooser layout, inflated once in onCreate and shown by popupWindow.
	 */
	private View popView; // 弹出框
	/**
	 * Rows of the chooser. setdaohang hides them according to which packages are installed.
	 */
	private LinearLayout benjiLayout, baiduLayout, gaodeLayout;
    private TextView noNeed, gaodeMap, baiduMap, benjiMap;
	//定位
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Callback that the map supplies in activate(). Location fixes are forwarded to it until
	 * deactivate() clears it.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The launching intent must carry extras, since getExtras() is read without a null check.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marker_activity);
		AppController.getInstance().addActivity(this);
		
		mapView = (MapView) findViewById(R.id.map);
		Bundle bundle = getIntent().getExtras();  
		location = bundle.getString("location");
		address = bundle.getString("address");
		city   = bundle.getString("city", "");
		double lat = 0;
		double lg = 0;
		// Example: "31.2,121.5" gives lat 31.2 and lg 121.5. Text after a second comma is ignored,
		// and an empty or missing extra leaves both at 0.
		if(location!=null && location.length()>0){
			lc = location.split(",");
			lat = Double.parseDouble(lc[0]);
			lg = Double.parseDouble(lc[1]);
		}
	    latlng = new LatLng(lat, lg);
		// The MapView must receive onCreate before init() asks it for its map.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		
		// Creates aMap and adds the destination marker, so the location setup and the camera
		// change below need it to run first.
		init();
		
		aMap.setLocationSource(this);// 设置定位监听
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		// Zoom level 12, animated over changeCamera's fixed duration. onMapLoaded later moves the
		// camera onto the destination bounds.
		CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(12); // 设置放缩级别
		changeCamera(cameraUpdate, null);
		
		customProgressDialog = new CustomProgressDialog(this);
		// Inflated once and reused by every route-result popup.
		contentView = LayoutInflater.from(MarkerActivity.this).inflate(R.layout.popwindows_marker, null);
		
		//地图导航
		popView = LayoutInflater.from(MarkerActivity.this).inflate(R.layout.popwindows_map_list, null);
		// Picks up the chooser's controls so that setdaohang can hide rows and the click handlers
		// can be attached.
		gaodeMap = (TextView) popView.findViewById(R.id.gaode_map);
		baiduMap = (TextView) popView.findViewById(R.id.baidu_map);
		noNeed = (TextView) popView.findViewById(R.id.no_need);
		baiduLayout = (LinearLayout) popView.findViewById(R.id.baidu_layout);
		gaodeLayout = (LinearLayout) popView.findViewById(R.id.gaode_layout);
		benjiLayout = (LinearLayout) popView.findViewById(R.id.benji_layout);
		benjiMap = (TextView) popView.findViewById(R.id.benji_map);
		
		// Each entry launches one handoff. noNeed only closes the chooser.
		gaodeMap.setOnClickListener(gaodeClick);
		baiduMap.setOnClickListener(baiduClick);
		benjiMap.setOnClickListener(benjiMapClick);
		noNeed.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(popupWindow!=null && popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});
		
		// Must run after the chooser rows are found, because it changes their visibility.
		setdaohang();
	}
	
	/**
	 * Example: if only com.autonavi.minimap is installed, the device-map row and the baidu row are
	 * hidden and only the gaode row stays. If neither app is installed, only the device-map row is
	 * left.
	 */
	private void setdaohang(){
		if(isAvilible(MarkerActivity.this, "com.autonavi.minimap") || isAvilible(MarkerActivity.this, "com.baidu.BaiduMap")){
			benjiLayout.setVisibility(View.GONE);
		}
		if(!isAvilible(MarkerActivity.this, "com.autonavi.minimap")){
			gaodeLayout.setVisibility(View.GONE);
		}
		if(!isAvilible(MarkerActivity.this, "com.baidu.BaiduMap")){
			baiduLayout.setVisibility(View.GONE);
		}
	}
	
	  //百度地理转换
    private String bd_encrypt(String gg_lat, String gg_lon) {
        // Both arguments are parsed as doubles, so a non-numeric part throws
        // NumberFormatException. The result is returned as "lat,lon", latitude first, in Java's
        // default double formatting.
        double x_pi = 52.35987755982988;
        double x = Double.parseDouble(gg_lon);
        double y = Double.parseDouble(gg_lat);
        // Converts the point to polar form, nudges the radius and angle by small sine and cosine
        // terms, then converts back and adds fixed offsets.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double bd_lon = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return bd_lat + "," + bd_lon;
    }
    
    /**
	 * 检查手机上是否安装了指定的软件
	 * 
	 * @param context
	 * @param packageName：应用包名
	 * @return
	 */
	private boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// 用于存储所有已安装程序的包名
		List<String> packageNames = new ArrayList<String>();
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (packageInfos != null) {
			// Every call copies the whole installed-package list. setdaohang can make up to four
			// such scans, and each click handler makes one more. The match is on the exact package
			// name.
			for (int i = 0; i < packageInfos.size(); i++) {
				String packName = packageInfos.get(i).packageName;
				packageNames.add(packName);
			}
		}
		// 判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
		return packageNames.contains(packageName);
	}
    
    /**
     * Checks installation again at click time. If the app is installed, it launches a
     * driving-direction intent URI to the converted destination. Otherwise it opens the app's
     * store page.
     */
    private View.OnClickListener baiduClick = new View.OnClickListener() {			
		@Override
		public void onClick(View v) {
			// The destination uses bd_encrypt(lc[0], lc[1]) and the label address. The origin is
			// left empty and the region is set from city.
			if(isAvilible(MarkerActivity.this, "com.baidu.BaiduMap")){//传入指定应用包名
				Intent in;
				try {
					in = Intent.getIntent("intent://map/direction?" +
							"origin=&destination=latlng:" + bd_encrypt(lc[0], lc[1])+"|name:"+ address+        //终点   
							"&mode=driving&" +          //导航路线方式
							"region="+city+"&"+          //
							"src=示例公司|示例应用#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					// Intent.getIntent parses the intent: URI, including its scheme and package
					// fragment, into an explicit launch.
					startActivity(in);//启动调用
				} catch (URISyntaxException e) {
                    // A malformed URI, for example one whose address or city contains reserved
                    // characters, is only logged and nothing is launched.
                    Log.e("intent", e.getMessage());
				}
            }else{//未安装
                //market为路径，id为包名
                //显示手机上所有的market商店
                Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                // If no app on the device handles market: URIs, the catch turns that into a toast.
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(it);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MarkerActivity.this, "您没有安装地图", Toast.LENGTH_SHORT).show();
                }
            }	
		}
	};
    
    /**
     * Builds a generic geo: view intent for whatever map handler the device offers.
     */
    private View.OnClickListener benjiMapClick = new View.OnClickListener() {				
		@Override
		public void onClick(View v) {
			try {
				// Uses the raw lat,lng from the extras with no conversion, and the address
				// encoded in q. The catch turns a missing map handler into a toast.
				Uri mUri = Uri.parse("geo:" + lc[0] + "," + lc[1] + "?q=" + Uri.encode(address));
				Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
				startActivity(mIntent);
			} catch (Exception e) {
				Toast.makeText(MarkerActivity.this, "您没有安装地图", Toast.LENGTH_SHORT).show();
			}          
		}
	};
	
	 /**
	  * Launches the com.autonavi.minimap view-map URI with the raw coordinates when that app is
	  * installed, and otherwise opens its store page.
	  */
	 private View.OnClickListener gaodeClick = new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				if(isAvilible(MarkerActivity.this, "com.autonavi.minimap")){//传入指定应用包名
					Intent in;
					try {
						// Launches only when both coordinate parts are non-empty. Otherwise the
						// click does nothing.
						if(lc[0]!=null && lc[0].length()>0 && lc[1]!=null && lc[1].length()>0){
							in = Intent.getIntent("androidamap://viewMap?" +
									"sourceApplication=" + city + "&" 
									+ "poiname=" +address+        //终点   
									"&lat=" + lc[0] + "&" +          //
									"lon=" + lc[1] + "&" + 
									"dev=0");
							startActivity(in);//启动调用
						}
					} catch (URISyntaxException e) {
						// A URI that fails to parse is only printed, so the click has no visible
						// effect.
						try {
							e.printStackTrace();
						} catch (Exception es) {
							
						}
					}
	            }else{//未安装
	                //market为路径，id为包名
	                //显示手机上所有的market商店
	                Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
	                Intent it = new Intent(Intent.ACTION_VIEW, uri);
	                try {
	                    startActivity(it);
	                } catch (ActivityNotFoundException e) {
	                    Toast.makeText(MarkerActivity.this, "您没有安装地图", Toast.LENGTH_SHORT).show();
	                }
	            }	
			}
		};
	
	/**
	 * The null check makes setUpMap and listener registration run only on the first call. The
	 * route search and widget lookups run on every call.
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			//设置监听器
			registerListener();
		}
		// A single RouteSearch instance serves all three modes, and its results arrive in
		// onRouteSearchListener.
		routeSearch = new RouteSearch(this);
		//设置路线搜索回调
		routeSearch.setRouteSearchListener(onRouteSearchListener);
		//初始化界面控件
		startTextView = (EditText) findViewById(R.id.autotextview_roadsearch_start);
		endTextView = (TextView) findViewById(R.id.autotextview_roadsearch_goals);
		// Seeds the end field with the destination name, so the end POI lookup searches for that
		// text unless a map target replaces it.
		endTextView.setText(address);
		// 公交
		busButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_transit);
		busButton.setOnClickListener(routeOnclickListener);
		// 驾车
		drivingButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_driving);
		drivingButton.setOnClickListener(routeOnclickListener);
		// 步行
		walkButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_walk);
		walkButton.setOnClickListener(routeOnclickListener);

		// 起点
		startImageButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_startoption);
		startImageButton.setOnClickListener(routeOnclickListener);
		// 终点
		endImageButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_endoption);
		endImageButton.setOnClickListener(routeOnclickListener);
		// 查询
		routeSearchImagebtn = (ImageButton) findViewById(R.id.imagebtn_roadsearch_search);
		routeSearchImagebtn.setOnClickListener(routeOnclickListener);

	}
	
	//注册监听器
	private void registerListener(){
		// 对amap添加地图点击事件监听器
		aMap.setOnMapClickListener(onMapClickListener);
		// 对amap添加Marker点击事件监听器
		aMap.setOnMarkerClickListener(this);
		// 对amap添加信息窗口点击事件监听器
		aMap.setOnInfoWindowClickListener(onInfoWindowClickListener);
		// 对amap添加信息窗口Adapter
		aMap.setInfoWindowAdapter(this);

	}
	
	
	/**
	 * Cancels any earlier dialog before showing a new one, so that back-to-back searches do not
	 * stack dialogs.
	 */
	private void showProgress(Context context) {
		if (customProgressDialog != null) {
			customProgressDialog.cancel();
		}
		customProgressDialog = new CustomProgressDialog(context);
		customProgressDialog.show();
	}
	/**
	 * Safe to call when nothing is showing, because every POI and route callback calls it
	 * unconditionally.
	 */
	private void dismissProgress() {
		if (customProgressDialog != null && customProgressDialog.isShowing()) {
			customProgressDialog.dismiss();
		}
	}
	// 响应点击事件处理
	private View.OnClickListener routeOnclickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves all six route controls. The view id selects the action.
			switch (v.getId()) {
			case R.id.imagebtn_roadsearch_startoption:
				startImagePoint();
				break;
			case R.id.imagebtn_roadsearch_endoption:
				endImagePoint();
				break;
			case R.id.imagebtn_roadsearch_tab_transit:
				busRoute();
				break;
			case R.id.imagebtn_roadsearch_tab_driving:
				drivingRoute();
				break;
			case R.id.imagebtn_roadsearch_tab_walk:
				walkRoute();
				break;
			case R.id.imagebtn_roadsearch_search:
				searchRoute();
				break;
			default:
				break;
			}
		}
	};
	
    // 查询
 	public void searchRoute() {
 		// Validation order: start empty, then end empty, then identical texts. Only a pair that
 		// passes all three starts the search chain.
 		strStart = startTextView.getText().toString().trim();
 		strEnd = endTextView.getText().toString().trim();

 		if (strStart == null || strStart.length() == 0) {
 			toastUtil.show("请选择起点");
 		} else {
 			if (strEnd == null || strEnd.length() == 0) {
 				toastUtil.show("请选择终点");
 			} else {
 				// Compares the text only, so two different POIs with the same name are also
 				// refused.
 				if (strStart.equals(strEnd)) {
 					toastUtil.show("起点与终点距离很近，您可以步行前往");
 				} else {
 					startSearchResult();
 				}
 			}
 		}
 	}
 	// 起点查询
 	// 开始搜索路径规划方案
 	public void startSearchResult() {
 		// Re-reads the field, so a direct call without searchRoute still sees the current text.
 		strStart = startTextView.getText().toString().trim();
 		// Any edit to the map-start text forces a POI lookup again, even when startPoint is set.
 		if (startPoint == null || !strStart.equals("地图上的起点")) {
 			showProgress(this);
 			// Searches the start text inside city, first page of up to 20 POIs. The user picks one
 			// in the dialog opened by onPoiSearched.
 			startSearchQuery = new PoiSearch.Query(strStart, "", city);
 			startSearchQuery.setPageNum(0);
 			startSearchQuery.setPageSize(20);
 			PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
 			poiSearch.setOnPoiSearchListener(onPoiSearchListener);
 			// Asynchronous. The dialog opened by showProgress stays up until onPoiSearched
 			// dismisses it.
 			poiSearch.searchPOIAsyn();
 		} else {
 			endSearchResult();
 		}
 	}
 	
 	// 搜索路线
  	public void searchRouteResult(LatLonPoint startPoint, LatLonPoint endPoint) {
  		// The progress dialog is dismissed in whichever route callback answers.
  		showProgress(this);
  		// Both points must be set by now. The POI and marker steps above are what fill them.
  		final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);	
  		// Bus query with busMode and city. The final 0 turns off night buses, per the existing
  		// note.
  		if (routeType == 1) {// 公交路线查询
  			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
  					city, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
  			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
  		} else if (routeType == 2) {// 驾车路线查询
  			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, drivingMode,
  					null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
  			routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
  		} else if (routeType == 3) {// 步行路线查询
  			// The walk query takes only the endpoints and walkMode.
  			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
  			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
  		}
  	}
  	
  	// 终点查询
  	// 开始搜索路径规划方案
  	public void endSearchResult() {
  		// Reached either after a start POI is picked or directly from startSearchResult when a map
  		// start was confirmed.
  		strEnd = endTextView.getText().toString().trim();
  		// Same rule as the start point: "地图上的终点" together with a non-null endPoint skips the POI
  		// lookup.
  		if (endPoint == null || !strEnd.equals("地图上的终点")) {
  			showProgress(this);
  			endSearchQuery = new PoiSearch.Query(strEnd, "", city);
  			endSearchQuery.setPageNum(0);
  			endSearchQuery.setPageSize(20);
  			PoiSearch poiSearch = new PoiSearch(this, endSearchQuery);
  			poiSearch.setOnPoiSearchListener(onPoiSearchListener);
  			poiSearch.searchPOIAsyn();
  		} else {
  			searchRouteResult(startPoint, endPoint);
  		}
  	}
  	
  	//公交
  	private void busRoute(){
  		// Resets the bus mode and shows only the bus button as active.
  		routeType = 1;
  		busMode = 0;// 公交默认模式
  		drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
  		busButton.setBackgroundResource(R.drawable.mode_transit_on);
  		walkButton.setBackgroundResource(R.drawable.mode_walk_off);
  	}
  	//驾车
  	private void drivingRoute(){
  		// Switches to driving without touching drivingMode.
  		routeType = 2;
  		drivingButton.setBackgroundResource(R.drawable.mode_driving_on);
  		busButton.setBackgroundResource(R.drawable.mode_transit_off);
  		walkButton.setBackgroundResource(R.drawable.mode_walk_off);
  	}
  	
  	//步行
	private void walkRoute() {
		routeType = 3;
		// Walking queries always use mode 1.
		walkMode = 1;
		drivingButton.setBackgroundResource(R.drawable.mode_driving_off);
		busButton.setBackgroundResource(R.drawable.mode_transit_off);
		walkButton.setBackgroundResource(R.drawable.mode_walk_on);
	}
	
	/**
	 * Arms the next map tap to drop a start marker. registerListener re-sets the same listeners
	 * that init installed.
	 */
	private void startImagePoint() {
		ToastUtil.show("在地图上点击您的起点");
		isClickStart = true;
		isClickTarget = false;
		registerListener();
	}
	/**
	 * Mirror of startImagePoint for the target marker. The other flag is cleared so that a tap
	 * adds only one kind of marker.
	 */
	private void endImagePoint() {
		ToastUtil.show("在地图上点击您的终点");
		isClickTarget = true;
		isClickStart = false;
		registerListener();
	}
	//改变镜头位置
	private void changeCamera(CameraUpdate update, AMap.CancelableCallback callback) {
		// Fixed 1000 ms animation. The callback may be null, as it is in onCreate.
		aMap.animateCamera(update, 1000, callback);
	}

	//设置默认地图设置
	private void setUpMap() {
		// Called once from init. The same location source and my-location flag are set again in
		// onCreate afterwards.
		aMap.setOnMarkerDragListener(this);// 设置marker可拖拽事件监听器
		aMap.setOnMapLoadedListener(this);// 设置amap加载成功事件监听器
		aMap.setInfoWindowAdapter(this);// 设置自定义弹窗
	
		// Custom icon, a black 1 px accuracy outline and a semi-transparent blue fill for the
		// my-location layer.
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		
		// 自定义系统定位蓝点
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.location_marker));
		// 自定义精度范围的圆形边框颜色
		myLocationStyle.strokeColor(Color.BLACK);
		// 设置圆形的填充颜色
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		// 自定义精度范围的圆形边框宽度
		myLocationStyle.strokeWidth(1.0f); 
		//设置显示定位蓝点
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setLocationSource(this);// 设置定位监听
		// Shows the built-in locate button, which triggers activate() through the location source.
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		
		// Adds the destination marker once. A later aMap.clear() from any route overlay removes
		// it.
		addMarkersToMap();// 往地图上添加marker
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}
	
	
	/**
	* 方法必须重写
	 */
	@Override
	protected void onResume() {
		// The MapView must follow the activity lifecycle; the matching calls are in onPause,
		// onSaveInstanceState and onDestroy.
		super.onResume();

		//在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
		mapView.onResume();
	}

	/**
	* 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		//在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
		mapView.onPause();
		// Stops location updates and frees the location manager while in the background.
		// activate() rebuilds it because the field is null again.
		deactivate();
	}

	/**
	* 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，实现地图生命周期管理
		mapView.onSaveInstanceState(outState);
	}

	/**
	* 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
		mapView.onDestroy();
	}
	/**
	 * 在地图上添加marker
	 */
	private void addMarkersToMap() {
		ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE));
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
		giflist.add(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_YELLOW));
        drawMarkers();
	}
	
  	/**
  	 * 绘制系统默认的1种marker背景图片
  	 */
  	public void drawMarkers() {
  		// Azure, draggable marker at latlng, titled with address. Its info window is opened at
  		// once, so the render badge is reachable without a tap.
  		Marker marker = aMap.addMarker(new MarkerOptions()
  				.position(latlng)
  				.title(address)
  				.icon(BitmapDescriptorFactory	.defaultMarker(BitmapDescriptorFactory.HUE_AZURE))
  				.draggable(true));
      marker.showInfoWindow();
  	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Toggles the info window, so a second tap on the same marker hides it.
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		// Returning false leaves the click unconsumed for the map.
		return false;
	}

	@Override
	public void onMarkerDrag(Marker marker) {
		String curTitle = marker.getTitle();
        String curTitle2 = curTitle + "拖动时当前位置:(lat,lng)\n" + "(" + marker.getPosition().latitude + 
        		"," + marker.getPosition().longitude + ")";		
	}

	@Override
	public void onMarkerDragEnd(Marker marker) {

	}

	@Override
	public void onMarkerDragStart(Marker marker) {
	}

	@Override
	public void onMapLoaded() {
		// 设置所有maker显示在当前可视区域地图中
		LatLngBounds bounds = new LatLngBounds.Builder().include(latlng).build();
		aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
	}
	  //----------------InfoWindow-----
  	/**
  	 * 信息窗口点击事件回调
  	 */
  	private AMap.OnInfoWindowClickListener onInfoWindowClickListener = new AMap.OnInfoWindowClickListener() {
		
		// Any info-window click opens the navigation chooser and ends map picking. Only the latest
		// start or target marker also fixes an endpoint.
		@Override
		public void onInfoWindowClick(Marker marker) {
			// Created lazily and shared with the render badge handler, so both open the same
			// chooser.
			if (popupWindow == null) {
				popupWindow = new SelectPicPopupWindow(MarkerActivity.this, popView);
			}
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.showAtLocation((View) findViewById(R.id.RelativeLayout_roadsearch_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
			// Clearing both flags stops later map taps from dropping more markers until a pick
			// button is pressed again.
			isClickStart = false;
	    	isClickTarget = false;
	    	
 	      // Only the field's current marker matches. Markers from earlier taps were overwritten in
 	      // the field and are not recognised here.
 	      if (marker.equals(startMk)) {
 	    	 		// This exact text is the value that startSearchResult compares against to skip
 	    	 		// the POI lookup.
 	    	 		startTextView.setText("地图上的起点");
 	    	 		startPoint = AMapUtil.convertToLatLonPoint(startMk.getPosition());
 	    	 		startMk.hideInfoWindow();
 	    	 		// The marker is removed after its position is copied, so it cannot be
 	    	 		// confirmed twice.
 	    	 		startMk.remove();
 	      } else if (marker.equals(targetMk)) {
 	    	 		endTextView.setText("地图上的终点");
 	    	 		endPoint = AMapUtil.convertToLatLonPoint(targetMk.getPosition());
 	    	 		targetMk.hideInfoWindow();
 	    	 		targetMk.remove();
 	      }
		}
	};

  	@Override
  	public View getInfoContents(Marker marker) {
  		// Gives the same rendered layout as getInfoWindow, using the content layout instead of the
  		// full window layout.
  		View infoContent = getLayoutInflater().inflate(R.layout.custom_info_contents, null);
  		render(marker, infoContent);
  		return infoContent;
  	}

  	@Override
  	public View getInfoWindow(Marker marker) {
  		// A fresh view is inflated for every request, so each window gets its own badge listener.
  		View infoWindow = getLayoutInflater().inflate(R.layout.custom_info_window, null);

  		render(marker, infoWindow);
  		return infoWindow;
  	}

  	/**
  	 * 自定义infowinfow窗口
  	 */
  	public void render(Marker marker, View view) {
  		// Fills the title and wires the badge for both info-window layouts.
  		String title = marker.getTitle();
  		TextView titleUi = ((TextView) view.findViewById(R.id.title));
          Button badge = (Button) view.findViewById(R.id.badge);
  	    // The badge opens the same navigation chooser as an info-window click, without changing
  	    // the pick flags or endpoints.
  	    badge.setOnClickListener(new View.OnClickListener() {
  	    	
  			@Override
  			public void onClick(View v) {
  				if (popupWindow == null) {
  					popupWindow = new SelectPicPopupWindow(MarkerActivity.this, popView);
  				}
  				popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
  				popupWindow.showAtLocation((View) findViewById(R.id.RelativeLayout_roadsearch_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
  				 
  			}
  		});
 
  		// A null title shows empty text instead of failing on the span. A non-null title is shown
  		// in black at size 12.
  		if (title != null) {
  			SpannableString titleText = new SpannableString(title);
  			titleText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
  					titleText.length(), 0);
  			titleUi.setTextSize(12);
  			titleUi.setText(titleText);

  		} else {
  			titleUi.setText("");
  		}
  		
  	}
  	
  //--------搜索结果回调-------------------------
  	/**
  	 * 路线搜索回调
  	 */
  	private RouteSearch.OnRouteSearchListener onRouteSearchListener = new RouteSearch.OnRouteSearchListener() {
  		// Builds one list row per bus path in contentView. Tapping a row clears the map and draws
  		// that path.
  		@Override
  		public void onBusRouteSearched(BusRouteResult result, int rCode) {
  			dismissProgress();
  			// 0 means success. Codes 27 and 32 get the network and key messages, and any other
  			// code is shown with its number.
  			if (rCode == 0) {
  				if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
  					busRouteResult = result;  
  					// Published statically as well as stored in busRouteResult, which the row
  					// click handlers read later.
  					publicResult = result;
  					publicrcode = rCode;
  					//公交路线显示
  					List<BusPath> busPaths = new ArrayList<BusPath>();
  					busPaths.addAll(busRouteResult.getPaths());
  					LinearLayout linearlayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
  					// Removes rows from the previous bus or drive result before new ones are
  					// added.
  					linearlayout.removeAllViews();
  					
  					if(busPaths != null && busPaths.size() > 0){
  						
  						for (int i = 0; i < busPaths.size(); i++) {  
  							  
		  			        // Each path gets its own marker_item row. Its walk texts go into that
		  			        // row's marker_layout.
		  			        View layoutItem = LayoutInflater.from(MarkerActivity.this).inflate(R.layout.marker_item, null);
		  			      LinearLayout marker_layout = (LinearLayout) layoutItem.findViewById(R.id.marker_layout);
		  			        final BusPath busPath;
		  			        busPath = busPaths.get(i); 
		  			        List<BusStep> busSteps = new ArrayList<BusStep>();
		  			        busSteps.addAll(busPath.getSteps());
		  			        if(busSteps!=null&& busSteps.size()>0){
		  			        	Log.i("分割线","------------------------------------------");	
		  			        	String startName = "";
		  			        	String buslineName ="";
		  			        	String walkText = "";
		  			        	
		  			        	// A step may carry a walk part, a bus part or both. The walk part
		  			        	// is handled first.
		  			        	for( int ii=0;ii<busSteps.size();ii++){
		  			        		BusStep busStep = busSteps.get(ii);
		  			        		RouteBusLineItem busLineItem = busStep.getBusLine(); 
		  			        		RouteBusWalkItem walkItem = busStep.getWalk(); 
		  			        	if(walkItem!=null&&walkItem.getSteps()!=null){
		  			        		List<WalkStep> walkSteps = new ArrayList<WalkStep>();
		  			        		walkSteps.addAll(walkItem.getSteps());
		  			        		for(int jj=0;jj<walkSteps.size();jj++){
		  			        			WalkStep walkStep = walkSteps.get(jj);
		  			        			String assistantAction = walkStep.getAssistantAction();		    	        		    	        	    			  
		  			        			String instruction = walkStep.getInstruction();
		  			        			// Instructions of one walk segment are joined with
		  			        			// trailing spaces into a single line.
		  			        			walkText =walkText+ instruction+" ";
		  			        			String road2 = walkStep.getRoad();				    	        		    	        	    			  
		  			        			  
		  			        			String or    = walkStep.getOrientation();
		  			        			String action = walkStep.getAction();
		  			        			Log.i("步行操作",      action);				    	        		        
		  			        		}	
		  			        		// "&&" closes each walk segment, so the split below gives one
		  			        		// line per segment.
		  			        		walkText = walkText+"&&";
		  			        		
		  			        		double distance3    = walkItem.getDistance();
		  			        		
		  			        		Long l = walkItem.getDuration();
		  			        		Log.i("l",l+"");
				    	        	   	
		  			        		};
		  			        	// Steps without a bus line name add nothing to the station or line
		  			        	// texts.
		  			        	if(busLineItem!=null && busLineItem.getBusLineName()!=null){
		  			        		//终点
		  			        		BusStationItem stationItem2 = busLineItem.getArrivalBusStation();  
		  			        		String name2= stationItem2.getBusStationName();
		  			        		//起点
		  			        		BusStationItem stationItemstart = busLineItem.getDepartureBusStation();  
		  			        		String starts= stationItemstart.getBusStationName();
		    			        
		  			        		startName = startName +starts+"到";
		  			        		// This builds text like "A到B,C到D,". The trailing separator is
		  			        		// cut off by substring below. If a path has no bus line,
		  			        		// startName stays empty and is shown empty.
		  			        		startName = startName +name2+",";
		    			        
		  			        		Log.i("公交路线开始名称：",	starts);
		  			        		Log.i("公交路线到站名称：",	name2);
		    			        	
		  			        		String buslineName3 =  busLineItem.getBusLineName();            
		  			        		Log.i("公交路线名称：",	buslineName3);
		  			        		buslineName = buslineName +buslineName3+"转";

		  			        		int   passMum  = busLineItem.getPassStationNum();
		  			        		Log.i("公交经过站数：",passMum+"");

		  			        		Date arvTime   = busLineItem.getFirstBusTime();
		  			        		Date outTime   = busLineItem.getLastBusTime();
		  			        		Log.i("开始时间+ 结束时间",     arvTime+""+outTime);
		
		  			        	}
		  			        	
		  			        	}
				    			        
		  			        	TextView   tvBus =(TextView)layoutItem.findViewById(R.id.bus);
		  			        	// The last character is cut only when something was added.
		  			        	// Example: "12转5转" becomes "12转5" in lineText, the same way as the
		  			        	// station text.
		  			        	String  stationText = startName.length() > 0 ? startName.substring(0,startName.length()-1) : startName;             
		  			        	String  lineText = buslineName.length() > 0 ? buslineName.substring(0,buslineName.length()-1) : buslineName;   		
		  			        	// Example: "a b &&c &&" splits into "a b " and "c ". Java's split
		  			        	// drops the trailing empty string. With no walk steps, one empty
		  			        	// line remains.
		  			        	String   walkTexts[]= walkText.split("&&");
		  			        			  		
		  			        	tvBus.setText(stationText);
		  			        	
		  			        	TextView tvDetail =(TextView)layoutItem.findViewById(R.id.detail);
		  			        	tvDetail.setText(lineText);
		  			        	
		  			        	if(walkTexts!=null){
		  			        		// Each walk segment becomes its own gray, size-12 line inside
		  			        		// this path's row.
		  			        		for(int d=0;d<walkTexts.length;d++){
		  			        			TextView  tvWalk = new TextView(MarkerActivity.this);
		  			        			tvWalk.setTextColor(getResources().getColor(R.color.gray));
		  			        			tvWalk.setTextSize(12);
		  			        			tvWalk.setText((walkTexts[d])); 		
		  			        			marker_layout.addView(tvWalk);		  			        			
		  			        			}
		  			        	}
			  		            		  			        	
					  	        	//点击后在地图上显示该路线
					  			layoutItem.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// clear() removes every marker and overlay, including the
										// destination marker and any picked start or target
										// markers.
										aMap.clear();
										BusRouteOverlay busrouteOverlay = new BusRouteOverlay(MarkerActivity.this, aMap,
									  					busPath, busRouteResult.getStartPos(), busRouteResult.getTargetPos());
										// Removes before adding so that the overlay's own lines
										// are not drawn twice.
										busrouteOverlay.removeFromMap();
										busrouteOverlay.addToMap();
										busrouteOverlay.zoomToSpan();
									}
								});
					  			linearlayout.addView(layoutItem);
		  			        }
  					    
  					}
  					}
  				    // A new popup is created for each bus result, height 400, anchored
  				    // bottom-center on the top layout.
  				    menuWindow = new SelectPicPopupWindow(MarkerActivity.this, contentView);
  					menuWindow.setHeight(400);
  					menuWindow.showAtLocation((View) findViewById(R.id.RelativeLayout_roadsearch_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置 
  					  				    
  				} else {
  					toastUtil.show("对不起，没有搜索到相关数据！");
  				}
  			} else if (rCode == 27) {
  				// Code 27 is shown as a network failure, and 32 as a key failure, in every
  				// callback.
  				toastUtil.show("搜索失败,请检查网络连接！");
  			} else if (rCode == 32) {
  				toastUtil.show("key验证无效！");
  			} else {
  				toastUtil.show("未知错误，请稍后重试!错误码为"+ rCode);
  			}
  		}

  		// Unlike the bus case, only the first driving path is listed, as a single row with one
  		// instruction per line.
  		@Override
  		public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
  			dismissProgress();
  			if (rCode == 0) {
  				if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
  					driveRouteResult = result;
  					// Final, so the row click handler can draw it later.
  					final DrivePath drivePath = driveRouteResult.getPaths().get(0);
  					List<DriveStep> driveSteps = new ArrayList<DriveStep>();
  					driveSteps.addAll(drivePath.getSteps());
  					String  driveText = "";
  					//驾车路线显示
  					LinearLayout linearlayout = (LinearLayout) contentView.findViewById(R.id.pop_layout);
  					linearlayout.removeAllViews();
  					
  					View layoutItem = LayoutInflater.from(MarkerActivity.this).inflate(R.layout.marker_item, null);
  					
  					for(int ii=0;ii<driveSteps.size();ii++){
  						DriveStep driveStep = driveSteps.get(ii);
  						String instruction=   driveStep.getInstruction();
  						// Each instruction ends with "\n", so the text keeps a trailing newline.
  						driveText = driveText +instruction+"\n";
  					}
  					
  					TextView  tvBus =(TextView)layoutItem.findViewById(R.id.bus);
  					tvBus.setText(driveText);
  				
  					linearlayout.addView(layoutItem);
  					 
  					// The popup is reused when one already exists, which may be the window a bus
  					// result created around the same contentView.
  					if(menuWindow==null){
  						menuWindow = new SelectPicPopupWindow(MarkerActivity.this, contentView);
  							}
  					menuWindow.setHeight(400);
  					menuWindow.showAtLocation((View) findViewById(R.id.RelativeLayout_roadsearch_top), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 设置layout在PopupWindow中显示的位置
  	  	        	//点击后在地图上显示该路线
  					layoutItem.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Clears the map before the drive overlay is drawn, as the bus row
							// click does.
							aMap.clear();
							DrivingRouteOverlay drivingroutOverlay = new DrivingRouteOverlay(MarkerActivity.this, aMap,
  		  							drivePath, driveRouteResult.getStartPos(), driveRouteResult.getTargetPos());
  		  					drivingroutOverlay.removeFromMap();
  		  					drivingroutOverlay.addToMap();
  		  					drivingroutOverlay.zoomToSpan();
						}
					});
  		  		
  					
  				} else {
  					toastUtil.show("对不起，没有搜索到相关数据！");
  				}
  			} else if (rCode == 27) {
  				toastUtil.show("搜索失败,请检查网络连接！");
  			} else if (rCode == 32) {
  				toastUtil.show("key验证无效！");
  			} else {
  				toastUtil.show("未知错误，请稍后重试!错误码为" + rCode);
  			}

  		}

  		// No list is built. The first walking path is drawn at once.
  		@Override
  		public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
  			dismissProgress();
  			if (rCode == 0) {
  				if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
  					walkRouteResult = result;
  					final WalkPath walkPath = walkRouteResult.getPaths().get(0);
  					 
  		  	        // Drawing replaces everything on the map, including the destination marker.
  		  	        aMap.clear();
  		  					WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(MarkerActivity.this, aMap,
  		  							walkPath, walkRouteResult.getStartPos(),walkRouteResult.getTargetPos());
  		  					walkRouteOverlay.removeFromMap();
  		  					walkRouteOverlay.addToMap();
  		  					walkRouteOverlay.zoomToSpan();
  		  				  
  		  				
  					
  				} else {
  					toastUtil.show("对不起，没有搜索到相关数据！");
  				}
  			} else if (rCode == 27) {
  				toastUtil.show("搜索失败,请检查网络连接！");
  			} else if (rCode == 32) {
  				toastUtil.show("key验证无效！");
  			} else {
  				toastUtil.show("未知错误，请稍后重试!错误码为" + rCode);
  			}
  		}
  	};

  	/**
  	 * poi查询回调
  	 */
  	private PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
  		// Handles both start and end lookups, told apart by comparing the returned query with the
  		// stored ones. A result matching neither is ignored.
  		@Override
  		public void onPoiSearched(PoiResult result, int rCode) {
  			dismissProgress();
  			if (rCode == 0) {
  				if (result != null && result.getQuery() != null && result.getPois() != null
  						&& result.getPois().size() > 0) {
  					// Start results need a user choice, so a dialog lists the POIs.
  					if (result.getQuery().equals(startSearchQuery)) {
  						List<PoiItem> poiItems = result.getPois();
  						RouteSearchPoiDialog dialog = new RouteSearchPoiDialog(MarkerActivity.this, poiItems);
  						dialog.setTitle("您要找的起点是:");
  						dialog.show();											
  						// Picking a POI fixes the start and moves the chain on to the end lookup.
  						dialog.setOnListClickListener(new RouteSearchPoiDialog.OnListItemClick() {
							
							@Override
							public void onListItemClick(RouteSearchPoiDialog dialog,
									PoiItem startpoiItem) {
  								// The chosen POI's title replaces the typed start text.
  								startPoint = startpoiItem.getLatLonPoint();
  								strStart = startpoiItem.getTitle();
  								startTextView.setText(strStart);	
  								endSearchResult();
							}
						});
						
  					} else if (result.getQuery().equals(endSearchQuery)) {
  						List<PoiItem> poiItems = result.getPois();
  						if (poiItems.size() > 0) {
  							// The end lookup needs no choice: the first hit's point is used.
  							PoiItem endpoiItem = poiItems.get(0);
  							endPoint = endpoiItem.getLatLonPoint();
  							// The field is reset to address rather than the POI title, so the
  							// destination name stays as given.
  							strEnd = address;
  							endTextView.setText(strEnd);
  							// At this point both points are set, so the route query can run in the
  							// current routeType.
  							searchRouteResult(startPoint, endPoint);
  						} else {
  		  					toastUtil.show("对不起，没有搜索到相关数据！");
  						}
  					}
  				} else {
  					toastUtil.show("对不起，没有搜索到相关数据！");
  				}
  			} else if (rCode == 27) {
  				toastUtil.show("搜索失败,请检查网络连接！");
  			} else if (rCode == 32) {
  				toastUtil.show("key验证无效！");
  			} else {
  				toastUtil.show("未知错误，请稍后重试!错误码为" + rCode);
  			}
  		}

  		// No detail searches are started, so this callback has nothing to do.
  		@Override
  		public void onPoiItemDetailSearched(PoiItemDetail detail, int rCode) {
  		}
  	};

  	/**
  	 * 地图点击事件回调，在点击处添加起点或终点marker
  	 */
  	private AMap.OnMapClickListener onMapClickListener = new AMap.OnMapClickListener() {

  		// Does nothing unless a pick button armed one of the flags. Each armed tap adds a new
  		// marker and overwrites the matching field.
  		@Override
  		public void onMapClick(LatLng point) {
  			
  				
  				if (isClickStart) {
  	    	  		// The anchor (0.5, 1.0) puts the icon's bottom-center on the tapped point. Its
  	    	  		// info window invites a tap to confirm.
  	    	  		startMk = aMap.addMarker(new MarkerOptions()
  	    	  		.anchor(0.5f, 1.0f)
  	    	  		.icon(BitmapDescriptorFactory.fromResource(R.drawable.point))
  	    	  		.position(point)
  	    	  		.title("点击选择为起点"));
  	    	  		startMk.showInfoWindow();
  	    	  		
  	    	  	} else if (isClickTarget) {
  	    	  		targetMk = aMap.addMarker(new MarkerOptions()
  	    	  		.anchor(0.5f, 1.0f)
  	    	  		.icon(BitmapDescriptorFactory.fromResource(R.drawable.point))
  	    	  		.position(point)
  	    	  		.title("点击选择为目的地"));
  	    	  		targetMk.showInfoWindow();
  	    	  	}
  		}
  	};

  	//--------定位-------------------------
  	/**
  	 * 激活定位
  	 */
  	@Override
  	public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
  		// The listener is replaced on every call, but a location manager is created only when none
  		// exists.
  		mListener = onLocationChangedListener;
  		if (mAMapLocationManager == null) {
  			mAMapLocationManager = LocationManagerProxy.getInstance(this);
  			// Requests updates from the "lbs" provider at most every 2000 ms or 10 m of movement,
  			// delivered to onLocationChanged.
  			mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
  		}
  	}

  	/**
  	 * 停止定位
  	 */
  	@Override
  	public void deactivate() {
  		// The listener is cleared first, so a late fix that arrives during teardown is dropped by
  		// onLocationChanged.
  		mListener = null;
  		if (mAMapLocationManager != null) {
  			mAMapLocationManager.removeUpdates(this);
  			mAMapLocationManager.destroy();
  		}
  		// Resetting to null lets the next activate() create a fresh manager.
  		mAMapLocationManager = null;
  	}

  	/**
  	 * 定位成功后回调，显示定位蓝点
  	 */
  	@Override
  	public void onLocationChanged(AMapLocation aMapLocation) {
  		// Forwards only non-null fixes and only while the map has an active listener.
  		if (mListener != null && aMapLocation != null) {
  			mListener.onLocationChanged(aMapLocation);
  		}
  	}

  	/**
  	 * This method and the provider callbacks below are required by the listener interface. They
  	 * are left empty because fixes arrive through the AMapLocation overload.
  	 */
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
