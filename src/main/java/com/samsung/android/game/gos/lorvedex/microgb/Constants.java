/*
 * Gathers values shared by the profiling code in one class that cannot be instantiated. It holds
 * sysfs and property paths for GPU, CPU and temperature readings, file names for the collected
 * messages, daemon socket ports, command codes, sampling intervals and battery test limits.
 * Several values are built from others when the class is initialised, so changing a root such as
 * LORVEDEX_METRICS_ROOT, BATTERY_INTERVAL or MISC_SYS_SAMPLING_RATE also changes the values
 * derived from it.
 */
package com.samsung.android.game.gos.lorvedex.microgb;

public class Constants {

    public static final String LAUNCHED_ON_STOP_PROFILING = "LaunchedOnStopProfiling";

    public static final int DEFAULT_BRIGHTNESS = 127;
    public static final float DEFAULT_VOLUME = 0.3f; //this is 3 out 10 (1- 10)
    /**
     * Both battery limits are floats although their values are whole numbers, so an int level
     * compared against them is promoted to float.
     */
    public static final float MAX_BATTERY_TEST = 98;
    public static final float MIN_BATTERY_FOR_TEST = 70;

    public static final long MAX_TIME_UGB = 0x5265c00L;
    public static final int MINTIMEPERF = 2;
    public static final int MINTIMEBATTERY = 14;

    public static final String LORVEDEX_METRICS_ROOT = "/lorvedex/";
    /**
     * Built from LORVEDEX_METRICS_ROOT, for example "/lorvedex/dashboard/". Each path keeps both
     * its leading and trailing slash.
     */
    public static final String LORVEDEX_DASH_PATH = LORVEDEX_METRICS_ROOT + "dashboard/";
    /**
     * Resolves to "/lorvedex/daemon/"; the test path on the next line resolves to
     * "/lorvedex/test_data/".
     */
    public static final String LORVEDEX_DAEMON_PATH = LORVEDEX_METRICS_ROOT + "daemon/";
    public static final String LORVEDEX_METRICS_PATH_TEST = LORVEDEX_METRICS_ROOT + "test_data/";
    public static final long MEM_SAMPLING_RATE = 2000;
    public static final long GPU_SAMPLING_RATE = 2000;
    public static final long NET_SAMPLING_RATE = 2000;
    public static final long SAMPLING_RATE_POWER = 1000;
    public static final long BATTERY_INTERVAL = 30;
    /**
     * Uses integer division of BATTERY_INTERVAL: 30 / 3 gives 10, and a root that is not a
     * multiple of 3 is truncated, so 31 / 3 would also give 10.
     */
    public static final long TEMP_INTERVAL = BATTERY_INTERVAL/3;

    public static final long MISC_SYS_SAMPLING_RATE = 10000;
    /**
     * Tied to MISC_SYS_SAMPLING_RATE, so both are 10000 and change together.
     */
    public static final long SIOP_SAMPLING_RATE = MISC_SYS_SAMPLING_RATE;
    public static final int MIN_DIMENSION_SS = 400;
    public static final int SS_MIN_WIDTH = 360;
    public static final int CPU_SOCKET_DAEMON = 16132;

    /**
     * The names below are bare file names with no directory part; most end in Message, while
     * BATSTATS_FILE and PS_FILE carry a .txt extension.
     */
    public static final String CPUUSAGE_FILE = "CPUUsageMessage";
    public static final String GPUUSAGE_FILE = "GPUUsageMessage";
    public static final String MALI_GPUUSAGE_FILE = "MaliGPUUsageMessage";
    public static final String IMG_GPUUSAGE_FILE = "ImgGPUUsageMessage";
    public static final String NV_GPUUSAGE_FILE = "NvGPUUsageMessage";
    public static final String SAMSUNG_GPUUSAGE_FILE = "SamsungGPUUsageMessage";
    public static final String BATSTATS_FILE = "batstats.txt";
    public static final String PS_FILE = "ps.txt";
    public static final String ZIPPING_SERVICE_FILE = "ZippingServiceMessage";
    public static final String NETWORKSTATS_FILE = "NetworkStatsMessage";
    public static final String POWER_FILE = "InstPowerMessage";
    public static final String BATTERY_FILE = "BatteryConsumptionMessage";
    public static final String TOUCHEVENTSFILE = "TouchEventsMessage";
    public static final String MARKERS_FILE = "MarkersMessage";
    public static final String JANKS_FILE = "JankTimestampsMessage";
    public static final String SWAPBUFFER_TS = "SwapTimeStampsMessage";
    public static final String TEMP_FILE = "TemperatureMessage";
    public static final String MISC_SYSFS_FILE = "MiscSysfsMessage";
    public static final String SIOP_LEVEL_FILE = "SiopLevelMessage";
    public static final String BATSTATS_MSG = "BatStatsMessage";
    public static final String DISCOVERY_FILE = "DiscoveryMessage";
    public static final String DATASET_FILE = "DatasetMessage";
    public static final String BATTERY_INFO_FILE = "BattInfoMessage";
    public static final String CPUINFO_FILE = "CPUInfoMessage";
    public static final String CPUFREQUENCY_FILE = "CPUFrequencyMessage";
    public static final String CPUCORESUSAGE_FILE = "CPUCoresUsageMessage";
    public static final String CPU_STATES_FILE = "CPUStatesMessage";
    public static final String MEMUSAGE_FILE = "MemUsageMessage";
    public static final String SUMMARY_FILE = "SummaryMessage";


    // Type of Jank message
    public static final int VSYNC_MSG = 1;
    public static final int JANK_MSG = 2;

    /**
     * The Samsung GPU busy and clock readings each have two sysfs locations, one under
     * /sys/kernel/gpu and one under /sys/devices/platform/gpusysfs; the Qualcomm pair sits under
     * the kgsl-3d0 class instead.
     */
    public static final String SAMSUNG_GPU_LOAD1 = "/sys/kernel/gpu/gpu_busy";
    public static final String SAMSUNG_GPU_LOAD = "/sys/devices/platform/gpusysfs/gpu_busy";
    public static final String SAMSUNG_GPU_CLK1 = "/sys/kernel/gpu/gpu_clock";
    public static final String SAMSUNG_GPU_CLK = "/sys/devices/platform/gpusysfs/gpu_clock";
    public static final String QCOM_LOAD = "/sys/class/kgsl/kgsl-3d0/gpubusy";
    public static final String QCOM_CLOCK = "/sys/class/kgsl/kgsl-3d0/gpuclk";
    public static final String CPU_INFO_PATH = "/sys/devices/system/cpu/";
    public static final String CPU_MAX_FREQ = "/sys/power/cpufreq_max_limit";
    public static final String TIME_IN_STATE_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state";
    public static final String GPU_MAX_CLOCK = "/sys/kernel/gpu/gpu_max_clock";

    public static final String FBSNAPSHOTS_DIR = "fbsnapshots";
    /**
     * Wraps the directory name in slashes, giving "/fbsnapshots/", the same leading and trailing
     * slash form as the lorvedex paths.
     */
    public static final String FBSNAPSHOTS = "/" + FBSNAPSHOTS_DIR + "/";
    public static final String PRIVATE_SERVER_DATASET = "gb_private_data";
    /**
     * 5037 is the default port of the adb server.
     */
    public static final int ADBPORT = 5037;

    public static final String SURF_TEMP_PROPKEY = "dev.ssrm.pst";
    public static final String AP_TEMP_NODE = "/sys/devices/virtual/sec/sec-ap-thermistor/temperature";
    public static final String USB_TEMP_1 = "/sys/class/power_supply/battery/usb_temp";
    public static final String USB_TEMP_2 = "/sys/class/power_supply/battery/temp";
    public static final String DAEMON_DIR = "daemon";
    public static final String SAMSUNG_STD_SYSFS = "SAMSUNGSTDSYSFS";
    public static final int IMG_SAMPLE_RATE = 100;
    public static final long CPU_SAMPLING_RATE = 1200;
    public static final long KERNEL_TS_INTERVAL = 10;
    public static final int SYS_TIME_INTERVAL = 10;
    public static final long STOPPING_TIMEOUT = 5000;
    public static final int KIT_KAT = 20;

    /* TCPerv message queue constants */
    public static final String READ_LOG = "lhbr";
    /**
     * Byte widths that match Java's short, int and long types.
     */
    public static final int SIZE_OF_SHORT = 2;
    public static final int SIZE_OF_INT = 4;
    public static final int SIZE_OF_LONG = 8;
    public static final int EXAMPLEQUERYVAL = 10;
    public static final int OVERWRITE_TRACE_BUFFER = 1;
    public static final int FPS_DURATION_SEC = 7;
    /**
     * Together with LAUNCH_SCREENCAP and STOP_SCREENCAP, the command codes written as shifts, plus
     * GET_DAEMON_PID further down, each set one distinct bit. The values are 1, 2, 4, 8, 16, 32,
     * 64, 128, 256, 512, 1024, 2048, 4096, 8192 and 16384. The plain values of TOUCH_CONFIG,
     * UGB_JAVA_VER and SET_ACT_NAME fall outside that scheme.
     */
    public static final int IS_SYSTRACE_WORKING = 1 << 8;
    public static final int SS_THRESHOLD = 50;
    public static final int COMMAND_SIZE_INT = 4;
    public static final int LAUNCH_SCREENCAP = 1;
    public static final int LAUNCH_FPS_TRACE = 1 << 2;
    public static final int LAUNCH_ALTERNATE_FPS = 1 << 9;
    public static final int STOP_SCREENCAP = 2;
    public static final int STOP_FPS_TRACE = 1 << 3;
    public static final int GET_DAEMON_VERSION = 1 << 7;
    public static final int RESET_BAT_STATS = 1 << 12;
    public static final int WRITE_BAT_STATS = 1 << 13;
    public static final int START_IO_THREADS = 1 << 14;
    public static final int TOUCH_CONFIG = 3;
    public static final int UGB_JAVA_VER = 3;
    public static final int SET_ACT_NAME = 2;
    public static final int LAUNCH_TOUCH_TRACE = 1 << 5;
    public static final int STOP_RECORDING = 1 << 4;
    /**
     * Written as 2 << 5, which equals 1 << 6, or 64, the bit just above LAUNCH_TOUCH_TRACE.
     */
    public static final int STOP_TOUCH_TRACE = 2 << 5;
    public static final int CUR_PKGNAME_ACTIVITY = 1 << 10;
    public static final int TOUCH_EVENT = 2;
    /**
     * GBService compares this value with Message.what and then reads the GBEvent from the message
     * data under GBEVENTKEY.
     */
    public static final int UGB_EVENT = 1;

    public static final String GBEVENTKEY = "EVENT";

    public static final String ACTNAMEKEY = "ACTNAME";

    //ms of ACT lifetime to consider the ACT as irrelevant
    public static final long ACT_LIFE_THRESHOLD = 0;
    public static final String PROTO_FILES = "ProtoFiles";
    public static final String APPICON_FILE = "appicon.png";
    public static final int MAX_WIDTH_ICON = 256;
    public static final int MAX_HEIGHT_ICON = 256;
    public static final String PACKAGE_NAME = "PackageName";
    public static final String APP_NAME = "AppName";
    public static final String ICON_PATH = "IconPath";
    public static final String NOT_SENT = "NOT_SENT";
    public static final String SENDING = "SENDING";
    public static final String SENT = "SENT";
    public static final String NOT_FOUND = "Not Found";

    /**
     * The daemon ports are all distinct: 16117 for touch, 16126, 16130, 16131 for queries, and
     * CPU_SOCKET_DAEMON above at 16132.
     */
    public static final int DAEMONPORT = 16130;
    public static final int DAEMONPORTTOUCH = 16117;
    public static final int DAEMONPORT_QUERY = 16131;
    public static final int NORMALGBQUERYPORT = 16126;
    public static final int SOCK_COMM_INTERVAL = 5;
    public static final int TRACING_SUPPORT = 1;
    public static final String PVRSOCKET = "gbpvrsocket";
    public static final int MIN_FIELDS_PROC_PID = 16;
    public static final int CIRC_BUF_SIZE = 512;
    public static final int TO_SDCARD = 1;
    public static final int MAX_COORDS = 100;
    public static final int DELAY_DUMPS_MS = 1400;
    /**
     * Taken in 1024-byte units, 768 kB is 786432 bytes.
     */
    public static final int FPS_BUFFERSIZE_KB = 768; //in kBytes
    public static final String TESTING_PKG = "com.kiloo.subwaysurf";
    public static final String TESTING_PKG1 = "com.king.candycrushsaga";
    /**
     * Joins TESTING_PKG and an activity class name with a slash, the package/activity form of an
     * Android component name.
     */
    public static final String TESTING_ACT_NAME = TESTING_PKG + "/com.kiloo.unityutilities.UnityPluginActivity";
    public static final String YOUTUBE = "com.google.android.youtube";
    public static final long MAX_TIME_UGB_TEST = 5000;
    public static final String API_UPLOAD_PATH = "/appServer/gbParser/upload/v2/";
    public static final int GET_DAEMON_PID = 1 << 11;

    public static final long MIN_VERSION_CODE_MS = 392L;
    public static final int SUMMARY_STORING_THRESHOLD = 5;
    public static final int thresholdBelowMedian = 20;
    public static final int thresholdAboveMedian = 20;

    /**
     * The private constructor keeps the class from being instantiated, so its members are reached
     * only as statics.
     */
    private Constants() {
    }
}
