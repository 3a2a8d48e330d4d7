/*
 * Full-screen QR code scanner that starts the camera in onCreate; a successful scan returns the
 * text under the "data" extra with RESULT_OK and closes. The screen also finishes in onStop, so
 * leaving it ends the scan with no result. An optional "title" extra sets the screen title, and
 * the flash button toggles the torch.
 */
package com.fentatec.ekg.ui.device;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import com.fentatec.ekg.R;
import com.fentatec.ekg.ui.base.BaseActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView.Delegate;
import cn.bingoogolapple.qrcode.core.BarcodeType;

public class QrScanActivity extends BaseActivity implements Delegate, View.OnClickListener {
	public ZXingView zxingView;
	public ImageView flashButton;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			setTitle(title);
		}
		/* Init */
		zxingView = findViewById(R.id.zxing);
		// Restricts decoding to QR codes; camera and spotting start at once, and results come back
		// through the delegate methods.
		zxingView.setType(BarcodeType.ONLY_QR_CODE, null);
		zxingView.setDelegate(this);
		flashButton = findViewById(R.id.scan_flash);
		zxingView.startCamera();
		zxingView.startSpotAndShowRect();
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops spotting and the camera, turns off the torch, then releases the view.
		zxingView.stopSpotAndHiddenRect();
		zxingView.stopCamera();
		zxingView.closeFlashlight();
		zxingView.onDestroy();
	}
	
	
	@Override
	public void onCameraAmbientBrightnessChanged(boolean isDark) {
		// The tip is replaced only when it differs, so repeated brightness callbacks don't set the
		// same text again.
		String tipText = zxingView.getScanBoxView().getTipText();
		if(isDark){
			if(!tipText.equals(getString(R.string.scan_light_off))){
				zxingView.getScanBoxView().setTipText(getString(R.string.scan_light_off));
			}
		} else {
			if(!tipText.equals(getString(R.string.scan_light_on))){
				zxingView.getScanBoxView().setTipText(getString(R.string.scan_light_on));
			}
		}
	}
	
	
	@Override
	public void onScanQRCodeOpenCameraError() {
	
	}
	
	
	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {
	
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		// Finishing when hidden means the scanner never stays in the back stack; a caller waiting
		// for a result gets the cancelled result.
		finish();
	}
	
	
	@Override
	public void onScanQRCodeSuccess(String result) {
		Intent data = new Intent();
		data.putExtra("data", result);
		setResult(RESULT_OK, data);
		finish();
	}
	
	
	/**
	 * Tracks the torch state locally; each tap flips it and swaps the button icon to match.
	 */
	public boolean flashOn = false;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.btn_back:
				finish();
				break;
			case R.id.scan_flash:
				if(flashOn){
					zxingView.closeFlashlight();
					flashOn = false;
					flashButton.setImageResource(R.drawable.ic_scan_light_off);
				} else {
					zxingView.openFlashlight();
					flashOn = true;
					flashButton.setImageResource(R.drawable.ic_scan_light_bright);
				}
				break;
		}
	}
	
	
	/* Static */
	
	public static void start(Context context){
		// Plain start with no request code, so no scan result is delivered back.
		Intent it = new Intent(context, QrScanActivity.class);
		context.startActivity(it);
	}
	
	
	/** The intent for a scan whose screen is titled title; the scanned text comes back as "data". */
	public static Intent createIntent(Context context, String title){
		Intent it = new Intent(context, QrScanActivity.class);
		it.putExtra("title", title);
		return it;
	}
	
	
	public static void startForResult(Activity parent, int requestCode){
		// The request code goes into the extras as well as being used for the result.
		Intent it = new Intent(parent, QrScanActivity.class);
		it.putExtra("requestCode", requestCode);
		parent.startActivityForResult(it, requestCode);
	}
	
}
