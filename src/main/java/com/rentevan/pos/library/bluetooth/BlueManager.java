package com.rentevan.pos.library.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;

import com.rentevan.pos.library.transport.Transport;
import com.rentevan.pos.library.bluetooth4.DeviceManager;
import com.rentevan.pos.library.swipe.BlueCallback;
import com.rentevan.pos.library.swipe.BluetoothDevice2;
import com.rentevan.pos.library.util.CharUtils;
import com.rentevan.pos.library.util.FrameBuilder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BlueManager {

	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
	private static BlueManager instance;
	List<String> deviceNames = null;
	List<String> deviceAddresses = null;
	DeviceManager deviceManager;
	Transport transport;
	private Handler handler;
	String address;
	long timeout;
	private boolean receiverRegistered;
	private boolean connecting = false;
	List<BluetoothDevice2> devices = new ArrayList<BluetoothDevice2>();
	private BluetoothAdapter adapter;
	private boolean discovering = false;
	private BroadcastReceiver receiver;
	private char sequence = 0;
	private byte[] lastFrame = null;
	private int bufferSize = 256;
	private int pollInterval = 1;
	private int stepCount = 0;
	private int retryCount = 0;
	private int errorCount = 0;
	private int lastErrorCode = 0;
	private Map<String, String> params = new HashMap<String, String>();
	BlueCallback callback;
	BluetoothDevice2 currentDevice;
	static WeakReference<Context> contextRef;

	private BlueManager() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		receiver = new BluetoothReceiver(this);
		handler = new ConnectHandler(this);
	}

	public static BlueManager getInstance(Context context, BlueCallback callback) {
		contextRef = new WeakReference<Context>(context);
		if (instance == null) {
			CharUtils.trace("BlueManager", "blueManager is null and new instance");
			instance = new BlueManager();
			instance.connecting = false;
			CharUtils.trace("BlueManager", "isBLE::" + false);
			instance.transport = new Transport();
			if (instance.receiverRegistered) {
				instance.unregisterReceiver2();
			}
			instance.regisitBluetoothReceiver();
		}
		
		instance.callback = callback;
		return instance;
	}

	private void regisitBluetoothReceiver() {
		CharUtils.trace("BlueManager", "regisitBluetoothReceiver...");
		receiverRegistered = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.bluetooth.device.action.FOUND");
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		contextRef.get().registerReceiver(receiver, filter);
	}

	// Builds tag + length (short form, 0x81 or 0x82 long form) + value
	public static String buildTlvString(String TagValue, String LenValue) {
		String TlvStr = "";
		int len = LenValue.length();
		if (len <= 254) {
			TlvStr = TagValue
					+ CharUtils.bytesToHex(CharUtils
							.stringToBytes("" + (char) (len / 2)));
		} else if (256 <= len && len <= 510) {
			TlvStr = TagValue
					+ "81"
					+ CharUtils.bytesToHex(CharUtils
							.stringToBytes("" + (char) (len / 2)));
		} else {
			TlvStr = TagValue
					+ "82"
					+ CharUtils.bytesToHex(CharUtils
							.stringToBytes("" + (char) ((len / 2) >> 8)))
					+ CharUtils.bytesToHex(CharUtils
							.stringToBytes("" + (char) ((len / 2) & 0xFF)));
		}
		return TlvStr + LenValue;
	}
	
	private static boolean checkResponseStatus(byte[] response, char expectedCmd,
			char expectedSubCmd) {
		if (response == null || response.length < 6) {
			return false;
		}

		byte b1 = response[1];
		byte b2 = response[2];
		CharUtils.trace("BlueManager", "id::" + CharUtils.bytesToHex(new byte[]{ b1, b2 }));
		
		if (CharUtils.toChar(b1) != expectedCmd || CharUtils.toChar(b2) != expectedSubCmd) {
			return false;
		}
		
		byte b3 = response[4];
		byte b4 = response[5];
		CharUtils.trace("BlueManager", "id::" + CharUtils.bytesToHex(new byte[]{ b3, b4 }));
		
		return CharUtils.toChar(b3) == '0' && CharUtils.toChar(b4) == '0';
	}
	
	private static String appendTlvLength(String tag, String value) {
		int len = value.length();
		String lenHex = CharUtils.bytesToHex(CharUtils.stringToBytes("" + (char) (len / 2)));
		return tag + lenHex + value;
	}
	
	private static byte[] parseFrame(byte[] response) {
		if (response == null || response.length < 4) {
			return null;
		}

		byte lenHigh = response[2];
		byte lenLow = response[3];
		CharUtils.trace("BlueManager", "lenH::" + (int) CharUtils.toChar(lenHigh) + ">>>lenL::" + (int) CharUtils.toChar(lenLow));
		int dataLen = ((CharUtils.toChar(lenHigh) << 8) + CharUtils.toChar(lenLow));
		CharUtils.trace("BlueManager", "dataLen::" + dataLen);
		if (response.length < dataLen + 6) {
			CharUtils.error("BlueManager", "dataLen exceeds response length::" + response.length);
			return null;
		}
		byte[] frame = new byte[dataLen + 4];
		System.arraycopy(response, 2, frame, 0, frame.length);
		String lrcFrame = new String(CharUtils.bytesToChars(frame));
		boolean lrc = CharUtils.isValidLrc(lrcFrame);
		byte[] data = null;
		if (lrc) {
			data = new byte[dataLen];
			System.arraycopy(response, 4, data, 0, dataLen);
		} else {
			CharUtils.trace("BlueManager", "LRC 校验失败...");
		}
		return data;
	}


	private byte[] sendAndReceive(byte[] msg, int timeoutSecond) {
		if (timeoutSecond <= 0) {
			timeoutSecond = 30;
		}
		if (msg != null) {
			CharUtils.trace("BlueManager", "sendBytes::" + msg.length);
		} else {
			CharUtils.error("BlueManager", "sendBytes is null...");
		}
		byte[] response = transport.exchange(msg, timeoutSecond);
		if (response == null) {
			return null;
		}
		
		if (response.length == 2 && response[0] == '0' && response[1] == '7') {
			return response;
		}
		
		CharUtils.trace("BlueManager", "revBytes::" + response.length);
		response = parseFrame(response);
		CharUtils.trace("BlueManager", "verifyReVXXX return::" + (response == null ? "null" : response.length));
		return response;
	}

	private void unregisterReceiver2() {
		CharUtils.trace("BlueManager", "unRegistReceive...isRegist::" + this.receiverRegistered);
		if (this.receiverRegistered) {
			contextRef.get().unregisterReceiver(receiver);
		}
		this.receiverRegistered = false;
	}

	public final Map<String, String> startFirmwareUpdate(int imageLength) {
		CharUtils.trace("BlueManager", "updateFirmwareStart...size = " + imageLength);
		Map<String, String> retData = new HashMap<String, String>();

		String tlv1 = buildTlvString("01", "00");
		String tlv2 = buildTlvString("02", String.format("%08x", imageLength));
		byte[] payload;
		payload = CharUtils.hexToBytes(tlv1 + tlv2);

		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;
		} else {
			this.sequence++;
		}
		lastFrame = FrameBuilder.build('A', 'F', '/', '\u00e1', '\u00eb', sequence, payload, '\003');
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0' && receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length > 5 && receiveRes[4] == '0' && receiveRes[5] == '0') {
			retData.put("0000", "0000");
			return retData;
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}
	
	public final Map<String, String> getESignatureData(int offset, int length) {
		CharUtils.trace("BlueManager", "getESignatureData...");
		Map<String, String> retlist = new HashMap<String, String>();
		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}

		byte[] offsetBytes = new byte[2];
		offsetBytes[0] = (byte) ((offset) >> 8);
		offsetBytes[1] = (byte) (offset);

		byte[] lengthBytes = new byte[2];
		lengthBytes[0] = (byte) ((length) >> 8);
		lengthBytes[1] = (byte) (length);

		String offsetHex = CharUtils.bytesToHex(offsetBytes);
		String lengthHex = CharUtils.bytesToHex(lengthBytes);

		String tlv1 = buildTlvString("01", offsetHex);
		String tlv2 = buildTlvString("02", lengthHex);
		byte[] payload;
		payload = CharUtils.hexToBytes(tlv1 + tlv2);
		lastFrame = FrameBuilder.build('A', 'F', '/', '\u0095', '\u0002', sequence, payload, '\003');
		CharUtils.trace("BlueManager", "sendMsg::" + CharUtils.bytesToHex(lastFrame));
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes != null) {
			if (receiveRes.length == 2 && receiveRes[0] == '0' && receiveRes[1] == '7') {
				retlist.put("0000", "0002");
			} else if (receiveRes.length > 5) {
				if (receiveRes[4] == '0' && receiveRes[5] == '0') {
					retlist.put("0000", "0000");
					byte[] data = new byte[receiveRes.length - 6];
					System.arraycopy(receiveRes, 6, data, 0, data.length);
					ArrayList<TlvEntry> receiveResList = CharUtils.parseTlv(data);
					if (receiveResList != null) {
						Map<String, String> receiveTagValueMap = CharUtils.tlvListToMap(receiveResList, 2);
						if (receiveTagValueMap != null) {
							retlist.putAll(receiveTagValueMap);
						}
					}
				} else if (receiveRes[4] == '0' && receiveRes[5] == '7') {
					retlist.put("0000", "0002");
				} else if (receiveRes[4] == '0' && receiveRes[5] == '8') {
					retlist.put("0000", "0006");
				} else {
					retlist.put("0000", "0001");
				}
			} else {
				retlist.put("0000", "0001");
			}
		} else {
			retlist.put("0000", "0001");
		}
		return retlist;
	}


	public final Map<String, String> getPinBlock(int iModeFlag, int mPinmode, int iType,
			String cardNo, int[] pin, boolean pinFlag, int iKeyType) {
		CharUtils.trace("BlueManager", "getPinBlock...");
		StringBuffer pinstr = new StringBuffer();
		for (int i = 1; i < pin.length; ++i) {
			String temp1 = Integer.toHexString(pin[i]);
			int temp2;
			if ((temp2 = temp1.length()) == 1) {
				temp1 = "0" + temp1;
			} else if (temp2 > 2) {
				temp1 = temp1.substring(temp2 - 2);
			}
			pinstr.append(temp1);
		}

		Map<String, String> retData = new HashMap<String, String>();
		this.sequence++;

		if (this.sequence == 256) {
			this.sequence = (char) 1;
		} else {
			this.sequence++;
		}
		int pinType;
		if (mPinmode == 1) {
			pinType = 1;
		} else {
			pinType = 0;
		}
		boolean noPan;
		noPan = !((iType == 2) || (iType == 0) || (iType == 1));
		
		
		String panStr;
		if (noPan) {
			panStr = "000000000000";
		} else {
			panStr = CharUtils.formatVersion(cardNo);
		}

		int pinLen = 1;
		if (0 == pin[0])
			pinLen = 0;

		String tlv1 = buildTlvString("01",
				CharUtils.bytesToHex(CharUtils.stringToBytes("" + (char) iModeFlag)));
		String tlv2 = buildTlvString("02",
				CharUtils.bytesToHex(CharUtils.stringToBytes("" + (char) pinType)));
		String tlv3 = buildTlvString("03", panStr);
		String tlv4 = buildTlvString("04",
				CharUtils.bytesToHex(CharUtils.stringToBytes("" + (char) (noPan ? 1 : 0))));
		String tlv5 = buildTlvString("05",
				CharUtils.bytesToHex(CharUtils.stringToBytes("" + (char) pinLen)));
		String tlv6 = buildTlvString("06", pinstr.toString());
		pinstr.setLength(0);
		String tlv7 = buildTlvString("07", pinFlag ? "01" : "00");
		String tlv8 = buildTlvString("08",
				CharUtils.bytesToHex(CharUtils.stringToBytes("" + (char) iKeyType)));
		
		byte[] payload = CharUtils.hexToBytes(tlv1 + tlv2 + tlv3 + tlv4 + tlv5
				+ tlv6 + tlv7 + tlv8);
		lastFrame = FrameBuilder.build('A', 'F', 
					'/', '\u001e', '!', 
					this.sequence, payload, '\003');
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {// 获取返回串超时
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0' && receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length > 5) {
			char c1 = (char) receiveRes[1];
			char c11 = (char) receiveRes[2];
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if ((c1 == 0x1D) && (c11 == 0x08)) {
				if (c2 == '0' && c22 == '0') {
					retData.put("0000", "0007");
				} else {
					retData.put("0000", "0001");
				}
				return retData;
			} else if (c2 == '0' && c22 == '0') {
				retData.put("0000", "0000");
				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);
				
				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);
				if (receResList == null) {
					retData.put("0000", "0001");
					return retData;
				}
				Map<String, String> receTlvDataMap = CharUtils.tlvListToMap(receResList, 2);
				if (receTlvDataMap == null) {
					retData.put("0000", "0001");
					return retData;
				}
				retData.putAll(receTlvDataMap);
				return retData;
			} else if (c2 == '0' && c22 == '7') {
				retData.put("0000", "0002");
				return retData;
			} else if (c2 == '0' && c22 == '8') {
				retData.put("0000", "0006");
				return retData;
			} else {
				retData.put("0000", "0001");
				return retData;
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}
	

	public final Map<String, String> dealPBOCStandTransTwo(int transTypeOP, String strListTlv) {
		CharUtils.trace("BlueManager", "dealPBOCStandTrans_Two...");
		
		Map<String, String> retData = new HashMap<String, String>();
		String tagValue = "";
		if (strListTlv == null || strListTlv.equals("")) {
			tagValue = "";
		} else {
			tagValue = strListTlv;
		}

		if (transTypeOP != 0x01 && tagValue.compareTo("") != 0) {
			CharUtils.trace("BlueManager", "tlvStr::" + tagValue);
			byte[] tagListStr = CharUtils.hexToBytes(tagValue);
			CharUtils.intToBytes(transTypeOP);

			if (tagListStr != null) {
				ArrayList<TlvEntry> tagTlvList = CharUtils.parseTlv(tagListStr);
				if (tagTlvList == null) {
					retData.put("0000", "0001");
					return retData;
				}

				Map<String, String> tagValueMap = CharUtils.tlvListToMap(tagTlvList, 2);
				String authRespCode = tagValueMap.get("8A");
				String authCode = tagValueMap.get("89");
				String scriptBeforeIssAuthData = tagValueMap.get("71");
				String scriptAfterIssAuthData = tagValueMap.get("72");
				String issAuthData = tagValueMap.get("91");

				// The TLVs built here are not used further
				if (authRespCode != null && !"".equals(authRespCode)) {
					buildTlvString("8A", authRespCode);
				}

				if (authCode != null && !"".equals(authCode)) {
					buildTlvString("89", authCode);
				}

				if (scriptBeforeIssAuthData != null && !"".equals(scriptBeforeIssAuthData)) {
					buildTlvString("71", scriptBeforeIssAuthData);
				}

				if (scriptAfterIssAuthData != null && !"".equals(scriptAfterIssAuthData)) {
					buildTlvString("72", scriptAfterIssAuthData);
				}

				if (issAuthData != null && !"".equals(issAuthData)) {
					buildTlvString("91", issAuthData);
				}
			}

			byte[] payload = CharUtils.hexToBytes(buildTlvString("01", tagValue));
			lastFrame = FrameBuilder.build('A', 'F', '/', 
					'\u001c', '\u0006', 
					sequence, payload, '\003');
		} else {
			lastFrame = FrameBuilder.build('A', 'F', '/', '\u001c', '\u0006', sequence, null, '\003');
		}

		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0' && receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == 0x30 && c22 == 0x30) {
				retData.put("0000", "0000");
				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);
				if (receResList == null) {
					retData.put("0000", "0001");
					return retData;
				}
				Map<String, String> receTlvDataMap = CharUtils.tlvListToMap(receResList, 2);
				String dataStr21 = receResList.get(0).getValue();
				if (dataStr21 == null || "".equals(dataStr21)) {
					retData.put("0000", "0001");
					return retData;
				}
				ArrayList<TlvEntry> tempList = CharUtils.parseTlv(CharUtils.hexToBytes(dataStr21));
				if (tempList == null) {
					retData.put("0000", "0001");
				} else {
					receTlvDataMap = CharUtils.tlvListToMap(tempList, 2);
					retData.putAll(receTlvDataMap);
				}
				return retData;
			} else if (c2 == 0x30 && c22 == 0x37) {
				retData.put("0000", "0002");
				return retData;
			} else {
				retData.put("0000", "0001");
				return retData;
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}

	public final Map<String, String> dealPBOCStandTrans(int transCase, String cashPayment,
			String cashBackAmount, int dealProcess) {
	    CharUtils.trace("BlueManager", "dealPBOCStandTrans...tradeType::" + transCase + "::money::" + cashPayment + "\tTransTypeCase:" + dealProcess);
		Map<String, String> retData = new HashMap<String, String>();
		String date = dateFormat.format(new Date());
		String time = timeFormat.format(new Date());
		String transTypeTag = "";
		String cashBackAmountTag = "", amountTag = "000000000000", tagListValue = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F09";
			
		if (dealProcess == 1 ) {
			if (transCase == 2) {
				amountTag = CharUtils.formatVersion(cashPayment);
				cashBackAmountTag = CharUtils.formatVersion(cashBackAmount);
				CharUtils.trace("BlueManager", "dealPBOCStandTrans...v2::" + amountTag);
				transTypeTag = "01";
			} else if (transCase == 3) {
				amountTag = CharUtils.formatVersion(cashPayment);
				cashBackAmountTag = CharUtils.formatVersion(cashBackAmount);
				transTypeTag = "20";
			} else if (transCase == 4) {
				cashBackAmountTag = "000000000000";
				amountTag = "000000000000";
				transTypeTag = "31";
			} else {
				amountTag = "";
				transTypeTag = "";
				cashBackAmountTag = "000000000000";
				tagListValue = "";
			}
		} else {
			transTypeTag = String.format("%02d", transCase);
			CharUtils.trace("BlueManager", "transType 02 TAG 9C:" + transTypeTag);
			switch (transCase) {
				case 0:
		          case 1:
		          case 9:
		          case 20:
		            cashBackAmountTag = CharUtils.formatVersion(cashBackAmount);
		            amountTag = CharUtils.formatVersion(cashPayment);
		            break;
		          case 30:
		            cashBackAmountTag = "000000000000";
		            break;
		          default:
		            amountTag = "";
		            cashBackAmountTag = "000000000000";
		            break;
			}
		}

		// TLV tag值组包
		String tlv1 = "";
		String tlv2 = "";
		String tlv3 = "";
		String tlv4 = "";
		String tlv5 = "";
		String tlv7C = "";
		String tlv70 = "";
		String tlv71 = "";
		String tlv72 = "";
		String tlv73 = "";
		String tlv74 = "";
		String tlv35 = "";

		// 交易日期
		if (date != null && !"".equals(date)) {
			tlv1 = buildTlvString("9A", date);
		}

		// 交易时间
		if (time != null && !"".equals(time)) {
			tlv2 = buildTlvString("9F21", time);
		}

		// 交易金额
		if (amountTag != null && !"".equals(amountTag)) {
			tlv3 = buildTlvString("9F02", amountTag);
		}

		// 其他金额
		if (cashBackAmountTag != null && !"".equals(cashBackAmountTag)) {
			tlv4 = buildTlvString("9F03", cashBackAmountTag);
		}

		// 交易类型
		if (transTypeTag != null && !"".equals(transTypeTag)) {
			tlv5 = buildTlvString("9C", transTypeTag);
		}

		// DF7C
		if ("".equals("01")) {
			tlv7C = "";
		} else {
			tlv7C = buildTlvString("DF7C", "01");
		}

		// DF70
		if ("".equals("00")) {
			tlv70 = "";
		} else {
			tlv70 = buildTlvString("DF70", "00");
		}

		// DF71
		if ("".equals("06")) {
			tlv71 = "";
		} else {
			tlv71 = buildTlvString("DF71", "06");
		}

		// DF72
		if ("".equals("01")) {
			tlv72 = "";
		} else {
			tlv72 = buildTlvString("DF72", "01");
		}

		// DF73
		if ("".equals("00")) {
			tlv73 = "";
		} else {
			tlv73 = buildTlvString("DF73", "00");
		}

		// DF74
		if ("".equals("")) {
			tlv74 = "";
		} else {
			tlv74 = buildTlvString("DF74", "");
		}

		// DF35
		if ("".equals(tagListValue)) {
			tlv35 = "";
		} else {
			tlv35 = buildTlvString("DF35", tagListValue);
		}

		String tlvStr = tlv1 + tlv2 + tlv3 + tlv4 + tlv5 + tlv7C + tlv70
				+ tlv71 + tlv72 + tlv73 + tlv74 + tlv35;

		CharUtils.trace("BlueManager", "tlvStr::" + tlvStr);

		String tlv11 = buildTlvString("01", tlvStr);
		byte[] payload = CharUtils.hexToBytes(tlv11);

		lastFrame = FrameBuilder.build('A', 'F', '/', '\u001c', '\u0005', sequence, payload, '\003');
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0' && receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == 0x30 && c22 == 0x30) {
				retData.put("0000", "0000");

				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);
				if (receResList == null) {
					retData.put("0000", "0001");
					return retData;
				}

				String EMV_TLV = receResList.get(0).getValue();
				if (EMV_TLV != null && !"".equals(EMV_TLV)) {
					// 取EMV TLV的值解析
					ArrayList<TlvEntry> EMVTlvList = CharUtils.parseTlv(CharUtils.hexToBytes(EMV_TLV));
					// 取EMV TLV
					Map<String, String> temp = CharUtils.tlvListToMap(EMVTlvList, 2);
					if (temp == null || temp.size() <= 1) {
						if (temp != null && temp.containsKey("DF75")) {
							return temp;
						} else {
							retData.put("0000", "0001");
							return retData;
						}
					}

					// (获取TAG 55)
					String tlvPAN = "";
					String tlvAIP = "";
					String tlvDFName = "";
					String tlvTVR = "";
					String tlvTransDate = "";
					String tlvTransType = "";
					String tlvTransCurrencyCode = "";
					String tlvAmount = "";
					String tlvOtherAmount = "";
					String tlvIAD = "";
					String tlvTermCountryCode = "";
					String tlvARQC = "";
					String tlvCID = "";
					String tlvTermCap = "";
					String tlvCVMResult = "";
					String tlvATC = "";
					String tlvUnpreNum = "";
					String tlvTermType = "";
					String tlvTransSeqCounter = "";
					String tlvExpiryDate = "";
					String tlvAID = "";
					String tlvAUC = "";
					String tlvIIN = "";
					String tlvCardAppVersion = "";
					String tlvTermAppVersion = "";

					if (temp.get("5A") == null) {
						tlvPAN = "";
					} else {
						tlvPAN = temp.get("5A").substring(0, 6);
					}

					if (temp.get("82") == null) {
						tlvAIP = "";
					} else {
						tlvAIP = temp.get("82");
					}

					if (temp.get("84") == null) {
						tlvDFName = "";
					} else {
						tlvDFName = temp.get("84");
					}

					if (temp.get("95") == null) {
						tlvTVR = "";
					} else {
						tlvTVR = temp.get("95");
					}

					if (temp.get("9A") == null) {
						tlvTransDate = "";
					} else {
						tlvTransDate = temp.get("9A");
					}

					if (temp.get("9C") == null) {
						tlvTransType = "";
					} else {
						tlvTransType = temp.get("9C");
					}

					if (temp.get("5F2A") == null) {
						tlvTransCurrencyCode = "";
					} else {
						tlvTransCurrencyCode = temp.get("5F2A");
					}

					if (temp.get("9F02") == null) {
						tlvAmount = "";
					} else {
						tlvAmount = temp.get("9F02");
					}

					if (temp.get("9F03") == null) {
						tlvOtherAmount = "";
					} else {
						tlvOtherAmount = temp.get("9F03");
					}

					if (temp.get("9F10") == null) {
						tlvIAD = "";
					} else {
						tlvIAD = temp.get("9F10");
					}

					if (temp.get("9F1A") == null) {
						tlvTermCountryCode = "";
					} else {
						tlvTermCountryCode = temp.get("9F1A");
					}

					if (temp.get("9F26") == null) {
						tlvARQC = "";
					} else {
						tlvARQC = temp.get("9F26");
					}

					if (temp.get("9F27") == null) {
						tlvCID = "";
					} else {
						tlvCID = temp.get("9F27");
					}

					if (temp.get("9F33") == null) {
						tlvTermCap = "";
					} else {
						tlvTermCap = temp.get("9F33");
					}

					if (temp.get("9F34") == null) {
						tlvCVMResult = "";
					} else {
						tlvCVMResult = temp.get("9F34");
					}

					if (temp.get("9F36") == null) {
						tlvATC = "";
					} else {
						tlvATC = temp.get("9F36");
					}

					if (temp.get("9F37") == null) {
						tlvUnpreNum = "";
					} else {
						tlvUnpreNum = temp.get("9F37");
					}

					if (temp.get("9F35") == null) {
						tlvTermType = "";
					} else {
						tlvTermType = temp.get("9F35");
					}

					if (temp.get("9F41") == null) {
						tlvTransSeqCounter = "";
					} else {
						tlvTransSeqCounter = temp.get("9F41");
					}

					if (temp.get("5F24") == null) {
						tlvExpiryDate = "";
					} else {
						tlvExpiryDate = temp.get("5F24");
					}

					if (temp.get("9F06") == null) {
						tlvAID = "";
					} else {
						tlvAID = temp.get("9F06");
					}

					if (temp.get("9F07") == null) {
						tlvAUC = "";
					} else {
						tlvAUC = temp.get("9F07");
					}

					if (temp.get("42") == null || "".equals(temp.get("42"))) {
						tlvIIN = tlvPAN;
					} else {
						tlvIIN = temp.get("42");
					}

					if (temp.get("9F08") == null) {
						tlvCardAppVersion = "";
					} else {
						tlvCardAppVersion = temp.get("9F08");
					}

					if (temp.get("9F09") == null) {
						tlvTermAppVersion = "";
					} else {
						tlvTermAppVersion = temp.get("9F09");
					}

					// 组包
					String tlv551 = appendTlvLength("9F33", tlvTermCap);
					String tlv552 = appendTlvLength("95", tlvTVR);
					String tlv553 = appendTlvLength("9F1A", tlvTermCountryCode);
					String tlv554 = appendTlvLength("9A", tlvTransDate);
					String tlv555 = appendTlvLength("9F37", tlvUnpreNum);
					String tlv556 = appendTlvLength("82", tlvAIP);
					String tlv557 = appendTlvLength("9F36", tlvATC);
					String tlv558 = appendTlvLength("9F26", tlvARQC);
					String tlv559 = appendTlvLength("9F10", tlvIAD);
					String tlv55A = appendTlvLength("9C", tlvTransType);
					String tlv55B = appendTlvLength("9F02", tlvAmount);
					String tlv55C = appendTlvLength("5F2A", tlvTransCurrencyCode);
					String tlv55D = appendTlvLength("9F03", tlvOtherAmount);
					String tlv55E = appendTlvLength("9F34", tlvCVMResult);
					String tlv55F = appendTlvLength("9F27", tlvCID);
					String tlv55G = appendTlvLength("84", tlvDFName);
					String tlv55H = appendTlvLength("9F35", tlvTermType);
					String tlv55I = appendTlvLength("9F41", tlvTransSeqCounter);
					String tlv55J = appendTlvLength("9F06", tlvAID);
					String tlv55K = appendTlvLength("9F07", tlvAUC);
					String tlv55L = appendTlvLength("42", tlvIIN);
					String tlv55M = appendTlvLength("9F08", tlvCardAppVersion);
					String tlv55N = appendTlvLength("9F09", tlvTermAppVersion);
					String tlv55O = "9F1E083132333435363738";
					String field55 = tlv551 + tlv552 + tlv553 + tlv554
							+ tlv555 + tlv556 + tlv557 + tlv558 + tlv559
							+ tlv55A + tlv55B + tlv55C + tlv55D + tlv55E
							+ tlv55F + tlv55G + tlv55H + tlv55I + tlv55J
							+ tlv55K + tlv55L + tlv55M + tlv55N + tlv55O;

					temp.put("55", field55); // 55域

					temp.put("5F24", tlvExpiryDate);// 5F24

					retData.putAll(temp);
					return retData;
				} else {
					retData.put("0000", "0001");
					return retData;
				}
			} else if (c2 == 0x30 && c22 == 0x37) {
				retData.put("0000", "0002");
				return retData;
			} else if ((c2 == 0x30 && c22 == 0x32)
					|| (c2 == 0x30 && c22 == 0x36)) {
				retData.put("0000", "0003");
				return retData;
			} else {
				retData.put("0000", "0001");
				return retData;
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}
	
	public final Map<String, String> startCSwiper(int slotNum, 
			  String amount, String otherAmount, int timeoutSeconds, 
			  int channel, boolean fourDBC, 
			  int appMode) {
		CharUtils.trace("BlueManager", "startCSwiper...");
		
		Map<String, String> retData = new HashMap<String, String>();
		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}

		String date = dateFormat.format(new Date());
		String time = timeFormat.format(new Date());

		String deviceTransType = "";
		String deviceOtherAmountTag = "";
		String deviceAmountTag = "";
		if (appMode == 1) {
			if (channel == 2) {
				deviceAmountTag = CharUtils.formatVersion(amount);
				deviceOtherAmountTag = CharUtils.formatVersion(otherAmount);
				CharUtils.trace("BlueManager", "dealPBOCStandTrans...v2::" + deviceAmountTag);
				deviceTransType = "01";
			} else if (channel == 3) {
				deviceAmountTag = CharUtils.formatVersion(amount);
				deviceOtherAmountTag = CharUtils.formatVersion(otherAmount);
				deviceTransType = "20";
			} else if (channel == 4) {
				deviceOtherAmountTag = "000000000000";
				deviceAmountTag = "000000000000";
				deviceTransType = "31";
			} else {
				deviceAmountTag = "";
				deviceTransType = "";
				deviceOtherAmountTag = "000000000000";
			}
		} 
		else {
			deviceTransType = String.format("%02d", channel);
			CharUtils.trace("BlueManager", "transType 02 TAG 9C:" + deviceTransType);
			// channel is remapped here; tag 05 below depends on it
			switch (channel) {
				case 0:
		          case 1:
		          case 9:
		          case 20:
		            deviceOtherAmountTag = CharUtils.formatVersion(otherAmount);
		            deviceAmountTag = CharUtils.formatVersion(amount);
		            channel = 2;
		            break;
		          case 30:
		            deviceAmountTag = "000000000000";
		            deviceOtherAmountTag = "000000000000";
		            channel = 4;
		            break;
		          default:
		            deviceAmountTag = "";
		            deviceOtherAmountTag = "000000000000";
		            break;
			}
		}

		// TLV tag值组包
		String DeviceTlv1 = "";
		String DeviceTlv2 = "";
		String DeviceTlv3 = "";
		String DeviceTlv4 = "";
		String DeviceTlv5 = "";

		// 交易日期
		if (date != null && !"".equals(date)) {

			DeviceTlv1 = buildTlvString("9A", date);
		}

		// 交易时间
		if (time != null && !"".equals(time)) {
			
			DeviceTlv2 = buildTlvString("9F21", time);

		}

		// 交易金额
		if (deviceAmountTag != null && !"".equals(deviceAmountTag)) {

			 DeviceTlv3 = buildTlvString("9F02", deviceAmountTag);

		}

		// 其他金额
		if (deviceOtherAmountTag != null && !"".equals(deviceOtherAmountTag)) {

			DeviceTlv4 = buildTlvString("9F03", deviceOtherAmountTag);
		}

		// 交易类型
		if (deviceTransType != null && !"".equals(deviceTransType)) {
			DeviceTlv5 = buildTlvString("9C", deviceTransType);
		}

		String deviceTagValue = DeviceTlv1 + DeviceTlv2 + DeviceTlv3
				+ DeviceTlv4 + DeviceTlv5;
		
		String tlv1 = buildTlvString("01",
				String.format("%02d", slotNum));// 插卡槽 
		
		String timeoutHex = Integer.toHexString(timeoutSeconds);
		int timeoutHexLen = timeoutHex.length();
		if (timeoutHexLen == 1) {
			timeoutHex = "0" + timeoutHex;
		} else if (timeoutHexLen > 2) {
			timeoutHex = timeoutHex
					.substring(timeoutHexLen - 2);
		}
		String tlv2 = buildTlvString("02", timeoutHex); // 超时时间
		
		String tlv3str;
		if (amount == null || amount.length() == 0) {
		    tlv3str = "000000000000";
		} else {
		    tlv3str = CharUtils.formatVersion(amount);
		}
		String tlv3 = buildTlvString("03", tlv3str);// 消费金额

		String tlv4 = buildTlvString("04", dateFormat.format(new Date()));// 交易日期

		String tlv5 = buildTlvString("05",
				channel != 4 ? "00" : "31");// 电子现金交易
		
		String tlv6;
		if (otherAmount == null || otherAmount.length() == 0) {
	        tlv6 = "000000000000";
	      } else {
	        tlv6 = CharUtils.formatVersion(otherAmount);
	      }
		String tlv6str = buildTlvString("06", tlv6);// 其他金额

		String tlv7str = buildTlvString("07",
				fourDBC ? "00" : "01");
		
		String tlv8str = buildTlvString("08", deviceTagValue);

		byte[] payload = CharUtils.hexToBytes(tlv1 + tlv2 + tlv3 + tlv4 + tlv5
				+ tlv6str + tlv7str + tlv8str);
		lastFrame = FrameBuilder.build('A', 'F', '/', '\u00d1', '!', sequence, payload, '\003');

		int revOutTime = 10 + timeoutSeconds;
		byte[] receiveRes = sendAndReceive(lastFrame, revOutTime);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0' && receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}

		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[1];
			char c22 = (char) receiveRes[2];
			char c3 = (char) receiveRes[4];
			char c33 = (char) receiveRes[5];
			if (c2 == 0x1D && c22 == 0x08) {
				if (c3 == '0' && c33 == '0') {
					retData.put("0000", "0007");
					return retData;
				} else {
					retData.put("0000", "0001");
					return retData;
				}
			} else if (c3 == '0' && c33 == '0') {
				retData.put("0000", "0000");
				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);
				if (receResList == null) {
					return retData;
				}
				Map<String, String> temp = CharUtils.tlvListToMap(receResList, 2);
				if (temp == null) {
					return retData;
				}
				retData.putAll(temp);
				return retData;
			} else if (c3 == '0' && c33 == '7') {
				retData.put("0000", "0002");
				return retData;
			} else if (c3 == '0' && c33 == '8') {
				retData.put("0000", "0006");
				return retData;
			} else if (c3 == '0' && c33 == '6') {
				retData.put("0000", "0006");
				return retData;
			} else {
				byte[] receResData = new byte[receiveRes.length - 4];
				System.arraycopy(receiveRes, 4, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);
				if (receResList == null) {
					return retData;
				}
				Map<String, String> temp = CharUtils.tlvListToMap(receResList, 2);
				if (temp == null || temp.size() <= 1) {
					if (temp != null && temp.containsKey("DF75")) {
						retData.put("0000", temp.get("DF75"));
						return retData;
					} else {
						retData.put("0000", "0001");
						return retData;
					}
				}
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
		retData.put("0000", "0001");
		return retData;
	}
	

	public final Map<String, String> setEMVTlvData(String tlv) {
		CharUtils.trace("BlueManager", "setEMVTlvData...");
		Map<String, String> retlist = new HashMap<String, String>();

		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}

		String tlvStr = buildTlvString("01", tlv);
		byte[] dataBytes = CharUtils.hexToBytes(tlvStr);
		lastFrame = FrameBuilder.build('A', 'F', '/', '\u001c', '\u0002', sequence, dataBytes, '\003');
		CharUtils.trace("BlueManager", "sendMsg::" + CharUtils.bytesToHex(lastFrame));
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retlist.put("0000", "0001");
			return retlist;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0' && receiveRes[1] == '7') {
			retlist.put("0000", "0002");
			return retlist;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == 0x30 && c22 == 0x30) {
				retlist.put("0000", "0000");
				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);

				// 获取30的TLV
				Map<String, String> receTlvDataMap = CharUtils.tlvListToMap(receResList,2);

				if (receTlvDataMap != null && receTlvDataMap.containsKey("01")) {
					// 返回所有30的值
					retlist.putAll(receTlvDataMap);
					return retlist;
				} else {
					return null;
				}
			} else if (c2 == 0x30 && c22 == 0x37) {
				retlist.put("0000", "0002");
				return retlist;
			} else if (c2 == 0x30 && c22 == 0x39) {
				retlist.put("0000", "0005");
				return retlist;
			} else {
				retlist.put("0000", "0001");
				return retlist;
			}
		} else {
			retlist.put("0000", "0001");
			return retlist;
		}
	}

	public final Map<String, String> updateFirmwareDown(boolean needResponse, int offset, byte[] data) {
		CharUtils.trace("BlueManager", "updateFirmwareDown...needResponse = true, offset = " + offset);
		Map<String, String> retData = new HashMap<String, String>();

		String tlv1 = buildTlvString("01", "01");
		String tlv2 = buildTlvString("02", String.format("%08x", offset));
		String tlv3 = buildTlvString("03", CharUtils.bytesToHex(data));

		byte[] payload;
		payload = CharUtils.hexToBytes(tlv1 + tlv2 + tlv3);

		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;
		} else {
			this.sequence++;
		}
		lastFrame = FrameBuilder.build('A', 'F',  '/', '\u00e1',  '\u00eb',  sequence,  payload,  '\003');
		
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '@') {
			retData.put("0000", "0002");
			return retData;
		}
		
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == '0' && c22 == '0') {
				retData.put("0000", "0000");
				return retData;
			} else {
				retData.put("0000", "0001");
				return retData;
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}
	

	public final Map<String, String> updateFirmwareHash(byte[] data) {
		CharUtils.trace("BlueManager", "updateFirmwareHash...");
		Map<String, String> retData = new HashMap<String, String>();

		String tlv1 = buildTlvString("01", "02");
		String tlv2 = buildTlvString("02", CharUtils.bytesToHex(data));

		byte[] payload;
		payload = CharUtils.hexToBytes(tlv1 + tlv2);

		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;
		} else {
			this.sequence++;
		}
		lastFrame = FrameBuilder.build('A', 'F', '/', '\u00e1', '\u00eb', sequence, payload, '\003');
		
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		if (receiveRes == null) {
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '@') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == '0' && c22 == '0') {
				retData.put("0000", "0000");
				return retData;
			} else {
				retData.put("0000", "0001");
				return retData;
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}

	public final Map<String, String> getEncTrack(byte[] encdata, int type) {
		CharUtils.trace("BlueManager", "getEncTrack...");
		Map<String, String> retlist = new HashMap<String, String>();
		String trackStr = CharUtils.bytesToHex(encdata);
		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}
		String tlv1 = buildTlvString("01", trackStr);
		String tlv2 = buildTlvString("02",
				CharUtils.bytesToHex(CharUtils.stringToBytes("" + (char) type)));

		byte[] payload = CharUtils.hexToBytes(tlv1 + tlv2);

		lastFrame = FrameBuilder.build('A', 'F',  '/', '\u001e',  '\u0002', sequence, payload, '\003');

		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retlist.put("0000", "0001");
			return retlist;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '7') {
			retlist.put("0000", "0002");
			return retlist;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == 0x30 && c22 == 0x30) {
				retlist.put("0000", "0000");
				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);

				// 获取30 以下的TLV
				Map<String, String> receTlvDataMap = CharUtils.tlvListToMap(receResList, 2);
				if (receTlvDataMap == null) {
					retlist.put("0000", "0001");
					return retlist;
				}

				retlist.putAll(receTlvDataMap);
				return retlist;
			} else if (c2 == 0x30 && c22 == 0x37) {
				retlist.put("0000", "0002");
				return retlist;
			} else {
				retlist.put("0000", "0001");
				return retlist;
			}
		} else {
			retlist.put("0000", "0001");
			return retlist;
		}
	}

	public final void startDiscovery() {
		CharUtils.trace("BlueManager", "startDiscovery...");
		this.devices.clear();
		this.deviceNames = new ArrayList<String>();
		this.deviceAddresses = new ArrayList<String>();
		this.discovering = true;
		this.adapter.startDiscovery();
	}

	public final void stopDiscovery() {
		CharUtils.trace("BlueManager", "stopDiscovery...");
		if (this.discovering) {
			this.discovering = false;
			CharUtils.trace("BlueManager", "\n\n *******************************  stopDiscovery...【1】");
			this.adapter.cancelDiscovery();
		}
	}

	public final void connect(int type, String address, long timeout) {
		this.address = address;
		this.timeout = timeout;
		switch (type) {
		case 0:
			BluetoothDevice device = adapter.getRemoteDevice(address);
			try {
				if (device.getBondState() == BluetoothDevice.BOND_NONE) {
					Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
					CharUtils.info("BlueManager", "开始配对");
					createBondMethod.invoke(device);
				} else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					this.startConnect(address, timeout);
					CharUtils.info("BlueManager", "设备已配对");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1:
			this.startConnect(address, timeout);
			break;
		}
	}

	public final void startConnect(String addStr, long timeoutSec) {
		stopDiscovery();
		CharUtils.trace("BlueManager", "startConnect>>>addStr::" + addStr);
		new Thread(new ConnectTask(this, addStr, timeoutSec)).start();
	}

	public final boolean sendVerify(int iKeyType, byte[] mingData, int iKeyNum) {
		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}

		String tlv1 = buildTlvString("01",
				CharUtils.bytesToHex(mingData));
		String tlv2 = buildTlvString("02",
						String.format("%02d", iKeyNum));
		String tlv3 = buildTlvString("03",
				CharUtils.bytesToHex(CharUtils.stringToBytes("" + (char) iKeyType)));

		byte[] payload = CharUtils.hexToBytes(tlv1 + tlv2 + tlv3);
		lastFrame = FrameBuilder.build('A', 'F',  '/', '\u001e',  '\u0003', sequence, payload, '\003');

		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "sendMsg::" + CharUtils.bytesToHex(lastFrame));
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		return checkResponseStatus(receiveRes, (char) 30, (char) 3);
	}

	public final boolean sendMacVerify(int iKeyType, byte[] mingData, byte[] macData, byte[] mac,
			int iKeyNum) {
		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}

		String tlv1 = buildTlvString("01",	CharUtils.bytesToHex(mingData));
		String tlv2 = buildTlvString("02", CharUtils.bytesToHex(macData));
		String tlv3 = buildTlvString("03", CharUtils.bytesToHex(mac));
		String tlv4 = buildTlvString("04",
				String.format("%02d", iKeyNum));
		String tlv5 = buildTlvString("05",
				CharUtils.bytesToHex(CharUtils.stringToBytes("" + (char) iKeyType)));

		byte[] payload = CharUtils.hexToBytes(tlv1 + tlv2 + tlv3 + tlv4 + tlv5);
		lastFrame = FrameBuilder.build('A', 'F', '/', '\u001e', '\u0004', sequence, payload, '\003');

		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		return checkResponseStatus(receiveRes, (char) 30, (char) 4);
	}
	
	public final Map<String, String> getDeviceInfo() {
		CharUtils.trace("BlueManager", "getDeviceInfo...");
		
		Map<String, String> retData = new HashMap<String, String>();
		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}
		String tlv1;
		String beforDelHex;
		String afterDelHex;
		String snHex;
		String snTrimmed;
		
		
		// 系统时间
		String devDate = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		tlv1 = buildTlvString("01", devDate);
		byte[] payload;
		payload = CharUtils.hexToBytes(tlv1);
		lastFrame = FrameBuilder.build('A', 'F', 
							'/', '\u00f1', 
							'\u0001', this.sequence, 
							payload, '\003');
		CharUtils.trace("BlueManager", "sendMsg::" + CharUtils.bytesToHex(lastFrame));
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == 0x30 && c22 == 0x30) {
				retData.put("0000", "0000");
				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);
				Map<String, String> receTlvDataMap = CharUtils.tlvListToMap(receResList,
						2);
				if (receTlvDataMap != null && receTlvDataMap.containsKey("01")
						&& receTlvDataMap.containsKey("06")) {

					// 处理参数ID 除去填充字符
					beforDelHex = receTlvDataMap.get("01");
					afterDelHex = beforDelHex.replace("FF", "");
					receTlvDataMap.put("01", new String(CharUtils.bytesToChars(CharUtils.hexToBytes(afterDelHex))));

					// 处理SN 除去填充字符
					snHex = receTlvDataMap.get("06");
					snTrimmed = snHex.replace("FF", "");
					receTlvDataMap.put("06", new String(CharUtils.bytesToChars(CharUtils.hexToBytes(snTrimmed))));

					retData.putAll(receTlvDataMap);
					return retData;
				} else {
					return null;
				}
			} else if (c2 == 0x30 && c22 == 0x37) {
				retData.put("0000", "0002");
				return retData;
			} else {
				retData.put("0000", "0001");
				return retData;
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}
	
	public final Map<String, String> dealPBOCStandTransRfCard(int transTypeOP, String transAmount,	String cashBackAmount, int TransTypeCase) {
		CharUtils.trace("BlueManager", "dealPBOCStandTrans_RFCard...tradeType::" + transTypeOP + "::money::" + transAmount + "\tTransTypeCase:" + TransTypeCase);
		Map<String, String> retData = new HashMap<String, String>();
		String date = dateFormat.format(new Date());
		String time = timeFormat.format(new Date());
		String transTypeTag = "";
		String cashBackAmountTag = "", transAmountTag = "000000000000", tagListValue = "9F33959F1A9A9F37829F369F269F109C9F025F2A9F039F349F27849F74DF75DF785A575F245F349F359F419F069F07429F089F09";
			
		if (TransTypeCase == 1) {

			if (transTypeOP == 2) {
				transAmountTag = CharUtils.formatVersion(transAmount);
				cashBackAmountTag = CharUtils.formatVersion(cashBackAmount);
				CharUtils.trace("BlueManager", "dealPBOCStandTrans...v2::" + transAmountTag);
				transTypeTag = "01";
			} else if (transTypeOP == 3) {
				transAmountTag = CharUtils.formatVersion(transAmount);
				cashBackAmountTag = CharUtils.formatVersion(cashBackAmount);
				transTypeTag = "20";
			} else if (transTypeOP == 4) {
				cashBackAmountTag = "000000000000";
				transAmountTag = "000000000000";
				transTypeTag = "31";
			} else {
				transAmountTag = "";
				transTypeTag = "";
				cashBackAmountTag = "000000000000";
				tagListValue = "";
			}
		} else {
			transTypeTag = String.format("%02d", transTypeOP);
			CharUtils.trace("BlueManager", "transType 02 TAG 9C:" + transTypeTag);
			switch (transTypeOP) {
				case 0:
		          case 1:
		          case 9:
		          case 20:
		            cashBackAmountTag = CharUtils.formatVersion(cashBackAmount);
		            transAmountTag = CharUtils.formatVersion(transAmount);
		            break;
		          case 30:
		            cashBackAmountTag = "000000000000";
		            break;
		          default:
		            transAmountTag = "";
		            cashBackAmountTag = "000000000000";
		            break;
			}
		}

		// TLV tag值组包
		String tlv1 = "";
		String tlv2 = "";
		String tlv3 = "";
		String tlv4 = "";
		String tlv5 = "";
		String tlv7C = "";
		String tlv70 = "";
		String tlv71 = "";
		String tlv72 = "";
		String tlv73 = "";
		String tlv74 = "";
		String tlv35 = "";
		// 交易日期
		if (date != null && !"".equals(date)) {

			tlv1 = buildTlvString("9A", date);

		}

		// 交易时间
		if (time != null && !"".equals(time)) {

			tlv2 = buildTlvString("9F21", time);

		}

		// 交易金额
		if (transAmountTag != null && !"".equals(transAmountTag)) {

			tlv3 = buildTlvString("9F02", transAmountTag);

		}

		// 其他金额
		if (cashBackAmountTag != null && !"".equals(cashBackAmountTag)) {

			tlv4 = buildTlvString("9F03", cashBackAmountTag);
		}

		// 交易类型
		if (transTypeTag != null && !"".equals(transTypeTag)) {
			tlv5 = buildTlvString("9C", transTypeTag);
		}

		// DF7C
		if ("".equals("01")) {

			tlv7C = "";
		} else {
			tlv7C = buildTlvString("DF7C", "01");
		}

		// DF70
		if ("".equals("00")) {

			tlv70 = "";
		} else {
			tlv70 = buildTlvString("DF70", "00");
		}

		// DF71
		if ("".equals("06")) {

			tlv71 = "";
		} else {
			tlv71 = buildTlvString("DF71", "06");
		}

		// DF72
		if ("".equals("01")) {

			tlv72 = "";
		} else {
			tlv72 = buildTlvString("DF72", "01");
		}

		// DF73
		if ("".equals("00")) {

			tlv73 = "";
		} else {
			tlv73 = buildTlvString("DF73", "00");
		}

		// DF74
		if ("".equals("")) {

			tlv74 = "";
		} else {
			tlv74 = buildTlvString("DF74", "");
		}

		// DF35
		if ("".equals(tagListValue)) {

			tlv35 = "";
		} else {
			tlv35 = buildTlvString("DF35", tagListValue);
		}

		String tlvStr = tlv1 + tlv2 + tlv3 + tlv4 + tlv5 + tlv7C + tlv70
				+ tlv71 + tlv72 + tlv73 + tlv74 + tlv35;

		CharUtils.trace("BlueManager", "tlvStr::" + tlvStr);

		String tlv11 = buildTlvString("01", tlvStr);
		byte[] payload = CharUtils.hexToBytes(tlv11);
		lastFrame = FrameBuilder.build('A', 'F',  '/', '\u001c',  '\b',  sequence,  payload, '\003');

		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {// 获取返回串超时
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == 0x30 && c22 == 0x30) {
				retData.put("0000", "0000");

				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);
				if (receResList == null) {
					retData.put("0000", "0001");
					return retData;
				}
				String EMV_TLV = receResList.get(0).getValue();
				if (EMV_TLV != null && !"".equals(EMV_TLV)) {
					// 取EMV TLV的值解析
					ArrayList<TlvEntry> EMVTlvList = CharUtils.parseTlv(CharUtils.hexToBytes(EMV_TLV));
					// 取EMV TLV
					Map<String, String> temp = CharUtils.tlvListToMap(EMVTlvList, 2);
					if (temp == null || temp.size() <= 1) {
						retData.put("0000", "0001");
						return retData;
					}

					// (获取TAG 55)
					String tlvPAN = "";
					String tlvAIP = "";
					String tlvDFName = "";
					String tlvTVR = "";
					String tlvTransDate = "";
					String tlvTransType = "";
					String tlvTransCurrencyCode = "";
					String tlvAmount = "";
					String tlvOtherAmount = "";
					String tlvIAD = "";
					String tlvTermCountryCode = "";
					String tlvARQC = "";
					String tlvCID = "";
					String tlvTermCap = "";
					String tlvCVMResult = "";
					String tlvATC = "";
					String tlvUnpreNum = "";
					String tlvTermType = "";
					String tlvTransSeqCounter = "";
					String tlvExpiryDate = "";
					String tlvAID = "";
					String tlvAUC = "";
					String tlvIIN = "";
					String tlvCardAppVersion = "";
					String tlvTermAppVersion = "";

					if (temp.get("5A") == null) {

						tlvPAN = "";
					} else {
						tlvPAN = temp.get("5A").substring(0, 6);

					}

					if (temp.get("82") == null) {

						tlvAIP = "";
					} else {
						tlvAIP = temp.get("82");
					}

					if (temp.get("84") == null) {

						tlvDFName = "";
					} else {
						tlvDFName = temp.get("84");
					}

					if (temp.get("95") == null) {

						tlvTVR = "";
					} else {
						tlvTVR = temp.get("95");
					}

					if (temp.get("9A") == null) {

						tlvTransDate = "";
					} else {
						tlvTransDate = temp.get("9A");
					}

					if (temp.get("9C") == null) {

						tlvTransType = "";
					} else {
						tlvTransType = temp.get("9C");
					}

					if (temp.get("5F2A") == null) {

						tlvTransCurrencyCode = "";
					} else {
						tlvTransCurrencyCode = temp.get("5F2A");
					}

					if (temp.get("9F02") == null) {

						tlvAmount = "";
					} else {
						tlvAmount = temp.get("9F02");
					}

					if (temp.get("9F03") == null) {

						tlvOtherAmount = "";
					} else {
						tlvOtherAmount = temp.get("9F03");
					}

					if (temp.get("9F10") == null) {

						tlvIAD = "";
					} else {
						tlvIAD = temp.get("9F10");
					}

					if (temp.get("9F1A") == null) {

						tlvTermCountryCode = "";
					} else {
						tlvTermCountryCode = temp.get("9F1A");
					}

					if (temp.get("9F26") == null) {

						tlvARQC = "";
					} else {
						tlvARQC = temp.get("9F26");
					}

					if (temp.get("9F27") == null) {

						tlvCID = "";
					} else {
						tlvCID = temp.get("9F27");
					}

					if (temp.get("9F33") == null) {

						tlvTermCap = "";
					} else {
						tlvTermCap = temp.get("9F33");
					}

					if (temp.get("9F34") == null) {

						tlvCVMResult = "";
					} else {
						tlvCVMResult = temp.get("9F34");
					}

					if (temp.get("9F36") == null) {

						tlvATC = "";
					} else {
						tlvATC = temp.get("9F36");
					}

					if (temp.get("9F37") == null) {

						tlvUnpreNum = "";
					} else {
						tlvUnpreNum = temp.get("9F37");
					}

					if (temp.get("9F35") == null) {

						tlvTermType = "";
					} else {
						tlvTermType = temp.get("9F35");
					}

					if (temp.get("9F41") == null) {

						tlvTransSeqCounter = "";
					} else {
						tlvTransSeqCounter = temp.get("9F41");
					}

					if (temp.get("5F24") == null) {

						tlvExpiryDate = "";
					} else {
						tlvExpiryDate = temp.get("5F24");
					}

					if (temp.get("9F06") == null) {

						tlvAID = "";
					} else {
						tlvAID = temp.get("9F06");
					}

					if (temp.get("9F07") == null) {

						tlvAUC = "";
					} else {
						tlvAUC = temp.get("9F07");
					}

					if (temp.get("42") == null || "".equals(temp.get("42"))) {

						tlvIIN = tlvPAN;
					} else {
						tlvIIN = temp.get("42");
					}

					if (temp.get("9F08") == null) {

						tlvCardAppVersion = "";
					} else {
						tlvCardAppVersion = temp.get("9F08");
					}

					if (temp.get("9F09") == null) {

						tlvTermAppVersion = "";
					} else {
						tlvTermAppVersion = temp.get("9F09");
					}

					// 组包
					String tlv551 = appendTlvLength("9F33", tlvTermCap);
					String tlv552 = appendTlvLength("95", tlvTVR);
					String tlv553 = appendTlvLength("9F1A", tlvTermCountryCode);
					String tlv554 = appendTlvLength("9A", tlvTransDate);
					String tlv555 = appendTlvLength("9F37", tlvUnpreNum);
					String tlv556 = appendTlvLength("82", tlvAIP);
					String tlv557 = appendTlvLength("9F36", tlvATC);
					String tlv558 = appendTlvLength("9F26", tlvARQC);
					String tlv559 = appendTlvLength("9F10", tlvIAD);
					String tlv55A = appendTlvLength("9C", tlvTransType);
					String tlv55B = appendTlvLength("9F02", tlvAmount);
					String tlv55C = appendTlvLength("5F2A", tlvTransCurrencyCode);
					String tlv55D = appendTlvLength("9F03", tlvOtherAmount);
					String tlv55E = appendTlvLength("9F34", tlvCVMResult);
					String tlv55F = appendTlvLength("9F27", tlvCID);
					String tlv55G = appendTlvLength("84", tlvDFName);
					String tlv55H = appendTlvLength("9F35", tlvTermType);
					String tlv55I = appendTlvLength("9F41", tlvTransSeqCounter);
					String tlv55J = appendTlvLength("9F06", tlvAID);
					String tlv55K = appendTlvLength("9F07", tlvAUC);
					String tlv55L = appendTlvLength("42", tlvIIN);
					String tlv55M = appendTlvLength("9F08", tlvCardAppVersion);
					String tlv55N = appendTlvLength("9F09", tlvTermAppVersion);
					String tlv55O = "9F1E083132333435363738";

					String field55 = tlv551 + tlv552 + tlv553 + tlv554
							+ tlv555 + tlv556 + tlv557 + tlv558 + tlv559
							+ tlv55A + tlv55B + tlv55C + tlv55D + tlv55E
							+ tlv55F + tlv55G + tlv55H + tlv55I + tlv55J
							+ tlv55K + tlv55L + tlv55M + tlv55N + tlv55O;

					temp.put("55", field55); // 55域

					temp.put("5F24", tlvExpiryDate);// 5F24

					retData.putAll(temp);
					return retData;
				} else {
					retData.put("0000", "0001");
					return retData;
				}
			} else if (c2 == 0x30 && c22 == 0x37) {
				retData.put("0000", "0002");
				return retData;
			} else if ((c2 == 0x30 && c22 == 0x32)
					|| (c2 == 0x30 && c22 == 0x36)) {
				retData.put("0000", "0003");
				return retData;
			} else {
				retData.put("0000", "0001");
				return retData;
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}
	
	public final Map<String, String> getEMVTlvDataList(String tlv) {
		CharUtils.trace("BlueManager", "getEMVTlvDataList...");
		
		Map<String, String> retlist = new HashMap<String, String>();

		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}

		String tlvStr = buildTlvString("01", tlv);
		byte[] dataBytes = CharUtils.hexToBytes(tlvStr);

		lastFrame = FrameBuilder.build('A', 'F', '/', '\u001c', '\u0001',  sequence, dataBytes, '\003');
		CharUtils.trace("BlueManager", "sendMsg::" + CharUtils.bytesToHex(lastFrame));
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retlist.put("0000", "0001");
			return retlist;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '7') {
			retlist.put("0000", "0002");
			return retlist;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == 0x30 && c22 == 0x30) {
				retlist.put("0000", "0000");
				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);
				Map<String, String> receTlvDataMap = CharUtils.tlvListToMap(receResList,
						2);
				if (receTlvDataMap != null && receTlvDataMap.containsKey("01")) {
					retlist.putAll(receTlvDataMap);
					return retlist;
				} else {
					return null;
				}
			} else if (c2 == 0x30 && c22 == 0x37) {
				retlist.put("0000", "0002");
				return retlist;
			} else if (c2 == 0x30 && c22 == 0x39) {
				retlist.put("0000", "0005");
				return retlist;
			} else {
				retlist.put("0000", "0001");
				return retlist;
			}
		} else {
			retlist.put("0000", "0001");
			return retlist;
		}
	}
	

	public final Map<String, String> getBatteryInfo() {
		CharUtils.trace("BlueManager", "getBatteryInfo...");
		Map<String, String> retData = new HashMap<String, String>();
		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}
		lastFrame = FrameBuilder.build('A', 'F', 
							'/', '\u00f1', 
							'\u0001', this.sequence, 
							null, '\003');
		CharUtils.trace("BlueManager", "sendMsg::" + CharUtils.bytesToHex(lastFrame));
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == 0x30 && c22 == 0x30) {
				retData.put("0000", "0000");
				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);
				Map<String, String> receTlvDataMap = CharUtils.tlvListToMap(receResList,
						2);
				if (receTlvDataMap != null && receTlvDataMap.containsKey("04")
						&& receTlvDataMap.containsKey("05")) {

					retData.put("04", String.valueOf(receTlvDataMap.get("04")));
					retData.put("05", String.valueOf(receTlvDataMap.get("05")));
					return retData;
				} else {
					return null;
				}
			} else if (c2 == 0x30 && c22 == 0x37) {
				retData.put("0000", "0002");
				return retData;
			} else {
				retData.put("0000", "0001");
				return retData;
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}
	
	
	public final Map<String, String> getDeviceLog() {
		CharUtils.trace("BlueManager", "getDeviceLog...");
		
		Map<String, String> retData = new HashMap<String, String>();

		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}
		lastFrame = FrameBuilder.build('A', 'F', 
								'/', '\u00d1', 
								'\u0002', this.sequence, 
								null, '\003');
		CharUtils.error("BlueManager", "sendMsg::" + CharUtils.bytesToHex(lastFrame));
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.error("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == 0x30 && c22 == 0x30) {
				
				retData.put("0000", "0000");
				String logData = "";
				if (receiveRes.length > 6) {
					byte[] mLogByte = new byte[receiveRes.length - 6];
					System.arraycopy(receiveRes, 6, mLogByte, 0, mLogByte.length);
					logData = CharUtils.bytesToHex(mLogByte);
				}
				retData.put("LOG_DATA", logData);

				return retData;
			} else if (c2 == 0x30 && c22 == 0x37) {
				retData.put("0000", "0002");
				return retData;
			} else {
				retData.put("0000", "0001");
				return retData;
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}
	

	public final Map<String, String> getCardNumber() {
		CharUtils.trace("BlueManager", "getCardNumber...");
		Map<String, String> retData = new HashMap<String, String>();
		String tlv1 = buildTlvString("01", "06");
		String tlv2 = buildTlvString("02", "00000000ffffff000000");
		String tlv3 = buildTlvString("03", "00");

		byte[] payload = CharUtils.hexToBytes(tlv1 + tlv2 + tlv3);
		lastFrame = FrameBuilder.build('A', 'F',  '/', '\u00d1',  '"',  sequence, payload, '\003');
		byte[] receiveRes = sendAndReceive(lastFrame, 0);
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		if (receiveRes == null) {
			retData.put("0000", "0001");
			return retData;
		}
		if (receiveRes.length == 2 && receiveRes[0] == '0'
				&& receiveRes[1] == '7') {
			retData.put("0000", "0002");
			return retData;
		}
		if (receiveRes.length > 5) {
			char c2 = (char) receiveRes[4];
			char c22 = (char) receiveRes[5];
			if (c2 == 0x30 && c22 == 0x30) {
				retData.put("0000", "0000");
				byte[] receResData = new byte[receiveRes.length - 6];
				System.arraycopy(receiveRes, 6, receResData, 0, receResData.length);

				ArrayList<TlvEntry> receResList = CharUtils.parseTlv(receResData);
				Map<String, String> temp = CharUtils.tlvListToMap(receResList, 2);
				if (temp == null) {
					retData.put("0000", "0001");
					return retData;
				}
				retData.putAll(temp);
				return retData;
			} else if (c2 == 0x30 && c22 == 0x37) {
				retData.put("0000", "0002");
				return retData;
			} else if (c2 == 0x30 && c22 == 0x36) {
				retData.put("0000", "0003");
				return retData;
			} else if (c2 == 0x30 && c22 == 0x39) {
				retData.put("0000", "0005");
				return retData;
			} else {
				retData.put("0000", "0001");
				return retData;
			}
		} else {
			retData.put("0000", "0001");
			return retData;
		}
	}

	public final boolean cancelTrans() {
		CharUtils.trace("BlueManager", "cancleTrans()");
		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}

		byte[] dataBytes = CharUtils.hexToBytes("00");
		lastFrame = FrameBuilder.build('A', 'F', 
				  				'/', '\u001d',  '\b', 
				  				sequence, dataBytes, '\003');
		// goes out even while a card wait waits; the reader's answer ends that wait too
		byte[] receiveRes = parseFrame(transport.cancel(lastFrame, 10));
		CharUtils.trace("BlueManager", "receiveRes::" + CharUtils.bytesToHex(receiveRes));
		return checkResponseStatus(receiveRes, (char) 29, (char) 8);
	}

	@Override
	protected final void finalize() throws Throwable {
		super.finalize();
	}

	public final boolean cancelTransOnlySend() {
		this.sequence++;
		if (this.sequence == 256) {
			this.sequence = (char) 1;// 转换为char
		} else {
			this.sequence++;
		}
		byte[] dataBytes = CharUtils.hexToBytes("00");
		lastFrame = FrameBuilder.build('A', 'F',  '/', '\u001d',  '\b',  sequence,  dataBytes, '\003');
		if (lastFrame != null) {
			CharUtils.trace("BlueManager", "sendOrder_onlySend::endBytes::" + CharUtils.bytesToHex(lastFrame));
			
		} else {
			CharUtils.error("BlueManager", "sendBytes is null...");
		}
		int send = transport.send(lastFrame, 30);
		CharUtils.trace("BlueManager", "cancleTrans_onlySend::sendCount::" + send);
		return send > 0;
	}

	public final boolean isReady() {
		return this.transport.isReady();
	}

	public final List<BluetoothDevice2> getDevices() {
		return this.devices;
	}
	
}
