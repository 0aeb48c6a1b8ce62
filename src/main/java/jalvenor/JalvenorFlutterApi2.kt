package jalvenor

import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import io.flutter.plugin.common.BasicMessageChannel
import app.metrics.AgeAdjustedModel
import app.metrics.DeviceCallback
import app.metrics.DeviceInfo
import app.metrics.MainThread
import app.metrics.MeasurementSession
import app.metrics.JalvenorBleManager
import java.time.Instant
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Host side of the jalvenor API called from Flutter.
 * Device events, scan results and test data are sent back
 * to Flutter through [JalvenorFlutterApi].
 */
class JalvenorFlutterApi2(val context: Context, private val flutterApi: JalvenorFlutterApi)
  : JalvenorApi, DeviceCallback {

  val jalvenorManager: JalvenorBleManager = JalvenorBleManager.getInstance(context)

  private var flowListener: PefFev1FlutterApiHandler? = null
  private var timeListener: JalvenorCallbacks? = null
  private var dataListener: OximetryFlutterApiHandler? = null

  // scan results will be add here
  private val scannedDevices: ArrayList<DeviceInfo> = arrayListOf()

  private var testParameters: AgeAdjustedModel

  init {
    // default test parameters, used until patient data is set
    val calendar = Calendar.getInstance()
    calendar.time = Date()
    // The default patient is 25 years old, 175 cm and 65 kg, with gender code 1 and ethnicity code
    // 2, which requestOximetry maps from MALE and AFROAMERICAN.
    calendar[Calendar.YEAR] -= 25
    val dob = calendar.time
    val dot = Date() // date of test
    testParameters = AgeAdjustedModel(dob, dot, 175f, 65f, 1, 2)

  }

  /**
   * flutter-api handler call to configure
   * jalvenor test. We add listeners to
   * session for jalvenor test data.
   */
  override fun configure(callback: (Result<Unit?>) -> Unit) {

    val session = jalvenorManager.getActiveSession()

    if (session != null) {

      // a session exists only while a device is connected.
      flowListener?.let { session.removeListener(it) }
      timeListener?.let { session.removeListener(it) }
      dataListener?.let { session.removeListener(it) }

      flowListener = PefFev1FlutterApiHandler(testParameters, flutterApi)

      // add pef fev1 listener
      session.addListener(flowListener!!)

      timeListener = JalvenorCallbacks(testParameters, flutterApi)
      session.addListener(timeListener!!)

      //oximetry data
      dataListener = OximetryFlutterApiHandler(flutterApi)
      session.addListener(dataListener!!)

      callback(Result.success(Unit))

    } else {
      // no active session, report failure
      callback(Result.failure(Throwable("device not connected yet")))
    }
  }


  /**
   * This function used to tell if bluetooth is connection with Device
   */
  override fun connect(callback: (Result<Boolean>) -> Unit) {
    // returns true if a session is active, otherwise false.
    val session = jalvenorManager.getActiveSession()
    // Only reports whether a session exists; no connection is started.
    callback(Result.success(session != null))
  }


  /**
   * This function disconnect Bluetooth Communication
   * and allow you to connect with another device!
   */
  override fun disconnect(callback: (Result<Unit>) -> Unit) {

    val manager = jalvenorManager
    manager.connecting = false
    manager.reconnecting = false
    manager.stopScan2()
    try {
      // Any exception here, for example when no GATT is open, is ignored so the call still
      // succeeds.
      JalvenorBleManager.gatt.disconnect()
    } catch (e: Exception) {
      // no open connection
    }
    callback(Result.success(Unit))
  }


  /**
   * This function start the jalvenor oximetry test
   */
  override fun startTest(callback: (Result<Unit?>) -> Unit) {
    // Uses the argument order of configureTest: mode 3, turbine type 1 (TYPE_24MM_391), test time
    // 0 and temperature 25. Throws if no session is active.
    jalvenorManager.getActiveSession()!!.startTest(context, 3, 1, 0, 25)
    println("!!!!!! startOxy invoked")
    callback(Result.success(Unit))
  }


  /**
   * Starts scanning for devices; each device found
   * is reported through [onDeviceChanged].
   */
  override fun selectDevice(callback: (Result<Unit>) -> Unit) {
    // Only this instance stays registered, so scan and connection events come back here.
    jalvenorManager.pendingWrites.clear()
    jalvenorManager.pendingWrites.add(this@JalvenorFlutterApi2)
    jalvenorManager.startScan2(context)
    callback(Result.success(Unit))
  }


  /**
   * Connects to a device chosen from the scan results.
   */
  override fun connectDevice(device: DeviceInfoModel, callback: (Result<Unit>) -> Unit) {
    val deviceInfo = DeviceInfo(
      device.address,
      device.name,
      device.deviceProtocol,
      device.serialNumber,
      device.advertisementDataName)
    connectTo(deviceInfo)
    callback(Result.success(Unit))
  }


  private fun connectTo(deviceInfo: DeviceInfo) {
    val manager = jalvenorManager

    if (manager.connecting || manager.reconnecting) {
      return
    }
    if (!manager.checkBluetoothAvailable(context) || !manager.checkBluetoothPermissions(context)) {
      return
    }
    // Reconnecting to the same device is skipped; the registered callbacks are told about the
    // existing session on the main thread instead.
    if (manager.connected && manager.session.device.equals(deviceInfo)) {
      // already connected to this device
      MainThread.runOnMainThread {
        manager.pendingWrites.forEach { (it as DeviceCallback).onReady(manager.session) }
      }
      return
    }

    manager.context = context
    manager.deviceInfo = deviceInfo
    val handler = manager.mainHandler
    val timeout = manager.connectTimeoutTask
    // the connection attempt times out after 14 seconds
    handler.postDelayed(timeout, 14000L)
    manager.connecting = false
    manager.reconnecting = false
    manager.stopScan2()
    try {
      JalvenorBleManager.gatt.disconnect()
    } catch (e: Exception) {
      // no open connection
    }

    // wait for the previous connection to drop
    var waitCount = 0
    // Polls every 50 ms for at most 101 rounds, about 5 seconds, and stops as soon as the old link
    // reports disconnected.
    do {
      waitCount++
      if (!manager.connected) {
        break
      }
      manager.sleep(50)
    } while (waitCount <= 100)

    // The old GATT is closed and cleared before a new one is opened; the 1200 ms pause gives the
    // stack time to release it.
    val gatt = JalvenorBleManager.gatt
    if (gatt != null) {
      gatt.close()
      JalvenorBleManager.gatt = null
      manager.sleep(1200)
    }

    var remoteDevice: BluetoothDevice =
      JalvenorBleManager.bluetoothAdapter.getRemoteDevice(manager.deviceInfo.serial)

    if (remoteDevice.type == BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
      // the device is not known to the system yet, scan until it is
      if (!manager.startScan2(context)) {
        return
      }
      var scanCount = 0
      var found = false
      // Checks every 100 ms for at most 51 rounds, about 5 seconds; if the device stays unknown,
      // scanning stops and no connection is made.
      do {
        scanCount++
        if (remoteDevice.type != BluetoothDevice.DEVICE_TYPE_UNKNOWN) {
          manager.stopScan2()
          // Restarts the 14 second timeout once the device is found, so the connection itself gets
          // the full period.
          handler.removeCallbacks(timeout)
          handler.postDelayed(timeout, 14000L)
          remoteDevice =
            JalvenorBleManager.bluetoothAdapter.getRemoteDevice(manager.deviceInfo.serial)
          found = true
          break
        }
        manager.sleep(100)
      } while (scanCount <= 50)
      if (!found) {
        manager.stopScan2()
        return
      }
    }

    // Only set here, right before the GATT is opened; the guard at the top of connectTo then
    // rejects further attempts.
    manager.connecting = true
    val gattCallback = manager.gattCallback
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      JalvenorBleManager.gatt = remoteDevice.connectGatt(context, false, gattCallback,
        BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK, manager.workHandler)
    } else {
      // On older releases, connectGatt is called with autoConnect false and the LE transport.
      JalvenorBleManager.gatt =
        remoteDevice.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
    }
  }


  /**
   * This function request to start fvc test
   */
  override fun requestResults(
    args: FlowTestArgs,
    callback: (Result<Unit>) -> Unit
  ) {
    // Test mode 2.
    configureTest(2, args)
    println("!!!!!! startFvc invoked")
    callback(Result.success(Unit))
  }



  /**
   * This function start the pef fev1 test.
   */
  override fun startMeasurement(args: FlowTestArgs, callback: (Result<Unit>) -> Unit) {
    // Test mode 1.
    configureTest(1, args)
    println("!!!!!! startPefFev1 invoked")
    callback(Result.success(Unit))
  }


  /**
   * This funtion request to start fvc plus test.
   */
  override fun requestPefFev1(
    args: FlowTestArgs,
    callback: (Result<Unit>) -> Unit
  ) {
    // Test mode 5.
    configureTest(5, args)
    println("!!!!!! startFvcPlus invoked")
    callback(Result.success(Unit))
  }

  /**
   * Sets the patient parameters used by the following tests.
   */
  override fun requestOximetry(
    params: JalvenorPatient,
    callback: (Result<Unit>) -> Unit
  ) {

    // set up the params here.
    val dob = Date.from(Instant.ofEpochMilli(params.birthDate))
    val dot = Date.from(Instant.ofEpochMilli(params.testDate))
    val heightCm = params.heightCm.toFloat()
    val weightKg = params.weightKg.toFloat()
    val gender = when (Gender.values()[params.gender - 1]) {
      Gender.MALE -> 1
      Gender.FEMALE -> 2
    }

    // calculate the Ethnicity code
    val ethnicityCode: Int = when (Ethnicity.values()[params.ethnicity - 1]) {
      Ethnicity.CAUCASIAN -> 1
      Ethnicity.AFROAMERICAN -> 2
      Ethnicity.HISPANIC -> 3
      Ethnicity.ASIAN -> 4
      Ethnicity.NA_INDIAN -> 5
      Ethnicity.OTHER -> 6
    }

    // Listeners created in configure hold the model they were given, so configure must run again
    // after this for new values to reach them.
    testParameters = AgeAdjustedModel(dob, dot, heightCm, weightKg, gender, ethnicityCode)

    callback(Result.success(Unit))
  }


  /**
   * Stops the running test.
   */
  override fun requestStatus(
    callback: (Result<Unit>) -> Unit
  ) {

    val session = jalvenorManager.getActiveSession()!!

    JalvenorBleManager.getInstance(context)
      .buildCommand(JalvenorBleManager.TestCommand.Cod_STOP_TEST, 0, 0, 0)

    val testState = session.testState
    // The FVC task is cancelled and the session stopped only in test states 5 and 7.
    if (testState == 5 || testState == 7) {

      // cancel the task
      session.cancelFvcTask()

      session.stopTest()
    }

    println("!!!!!! stopTest invoked")
    callback(Result.success(Unit))
  }


  /**
   * Stops scanning for devices.
   */
  override fun setPatient(
    callback: (Result<Unit>) -> Unit
  ) {

    jalvenorManager.stopScan2()
    callback(Result.success(Unit))
  }

  override fun stopTest(callback: (Result<Unit>) -> Unit) {

    // remove the test listeners from the active session
    val sessions = jalvenorManager.getActiveSession()

    if(sessions != null ){

      // Each listener is detached and its field cleared, so a later configure starts with a fresh
      // set.
      jalvenorManager.getActiveSession().removeListener(flowListener)
      flowListener = null
      jalvenorManager.getActiveSession().removeListener(timeListener)
      timeListener = null
      jalvenorManager.getActiveSession().removeListener(dataListener)
      dataListener = null

      callback(Result.success(Unit))
    } else {
      callback(Result.success(Unit))
    }


  }


  private fun configureTest(testMode: Int, testParams: FlowTestArgs) {

    val parameters = testParams

    val session = jalvenorManager.getActiveSession()

    // startTest arguments: test mode, turbine type,
    // test time (in seconds), temperature.
    val config = TurbineType.values()[parameters.turbineType - 1]
    val type = when (config) {
      TurbineType.TYPE_24MM_391 -> 1
      TurbineType.TYPE_55MM_S -> 2
    }

    // toByte keeps only the low 8 bits, so only values from -128 to 127 pass unchanged; for
    // example, 130 becomes -126.
    session.startTest(context, testMode, type,
      parameters.testTimeInSeconds.toByte(),
      parameters.temperature.toByte())
  }


  /**
   * Called for each device found while scanning. Devices are
   * collected once per address and the whole list is sent
   * to Flutter as scan results.
   *
   * @param device the device found.
   */
  override fun onDeviceChanged(device: DeviceInfo) {
    // The first entry seen for an address is kept and later reports for it are ignored, but the
    // whole list is sent again on every call.
    val filtered = scannedDevices.any { it.serial == device.serial }
    if(!filtered){
      scannedDevices.add(device)
    }

    // convert the list to ArrayList<DeviceInfoModel>.
    // then return it in scan results callback

    val devices = ArrayList<DeviceInfoModel>()

    scannedDevices.forEach { jalvenorDevice ->
      val deviceInfoModel = DeviceInfoModel(
        jalvenorDevice.serial,
        jalvenorDevice.productName,
        jalvenorDevice.maxValue,
        jalvenorDevice.model,
        jalvenorDevice.rawCode,
        "???")

      devices.add(deviceInfoModel)
    }

    val channelName = "dev.flutter.pigeon.gtm.ApiJalvenorFlutter.onScanResults"
    BasicMessageChannel<Any?>(flutterApi.binaryMessenger, channelName, JalvenorFlutterApi.codec)
      .send(listOf(devices)) { reply ->
        if (reply is List<*>) {
          ScanResultsCallback(Result.success(Unit))
        } else {
          ScanResultsCallback(Result.failure(Throwable("no reply on channel $channelName")))
        }
      }
  }

  override fun onDevice(deviceInfo: DeviceInfo) {
    flutterApi.sendConnectionStatus(2, DeviceConnectionFailedCallback)

    println("!!!!!! deviceConnectionFailed $deviceInfo")
  }

  override fun onReady(device: MeasurementSession) {
    flutterApi.sendConnectionStatus(1, DeviceConnectedCallback)

    println("!!!!!! deviceConnected $device")
  }


  override fun onConnect() {
  }

  override fun onDisconnect() {
  }

  override fun onStart() {
  }

  override fun onStop() {
  }

  override fun onError() {
  }

  /**
   * Reply callbacks for calls into Flutter; the replies are ignored.
   */
  private object DeviceConnectedCallback : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
  }

  private object DeviceConnectionFailedCallback : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
  }

  private object ScanResultsCallback : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {}
  }


  override fun onSession(device: MeasurementSession) {
    println("!!!!!! deviceDisconnected $device")
  }
}
