package app.device;

import android.util.Log;

public class ControllerModel implements ControllerInterface {
    /**
     * The model is built once, on first access to Holder, under class-initialization locking.
     */
    public static class Holder {
        public static final ControllerModel instance = new ControllerModel();
    }

    /**
     * These are internal mode codes and do not equal the wire nibbles decoded in BleManager;
     * nibble 0 is MANUAL.
     */
    public static final int MODE1 = 1;
    public static final int MODE2 = 2;
    public static final int MANUAL = 3;
    public static final int MODE = 4;

    public static final int SINGLE_CLEANING = 1;
    public static final int PERIODIC_CLEANING = 2;

	public static final int DISCONNECTED = 1;
	public static final int CONNECTING = 2;
	public static final int CONNECTED = 3;

    public interface ScanScreen {
    }
    public interface ModelListener {
        public void onModelUpdated();
    }

    public long autoCleanModeDuration; // 초 단위 (1, 2 또는 3시간)
	public boolean autoModeEnabled; // 0:stop, 1:start
	public int autoModeState;
	public boolean reservationModeEnabled;
	public int reservationModeState; // SINGLE_CLEANING if the interval is under 24 hours, else PERIODIC_CLEANING
	public long reservationModeInterval; // 초 단위

	public ModelListener listener;     // 모델이 변경되었을 때 액티비티에게 알려주기 위해

	public BleManager bleManager;
	public ScanScreen scanScreen;
    public long reservationModeStartTime;
    public int connectionState;

    private ControllerModel() {
        super();

        bleManager = new BleManager();
        // BleManager's constructor saw a null Holder.instance, so this link is required.
        bleManager.controller = this;

        connectionState = DISCONNECTED;

        autoModeEnabled = false;
        autoModeState = MODE1;
        reservationModeEnabled = false;
        reservationModeState = SINGLE_CLEANING;
	}

    public void stop() {
        Log.d("ControllerModel", "stop()");
        byte[] data;
        // Unless connected, nothing is sent and autoModeEnabled is kept. When sent, it is cleared
        // without waiting for the write result.
        if (this.connectionState == CONNECTED) {
            data = new byte[]{(byte) 0xaa, (byte) 0x30, 0x00, 0x00, (byte) 0xff, (byte) 0xff};

            bleManager.writeData(data
                    , "0000FFE5-0000-1000-8000-00805F9B34FB"
                    , "0000FFE9-0000-1000-8000-00805F9B34FB");
            this.autoModeEnabled = false;
        }
    }
}
