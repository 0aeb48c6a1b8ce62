/*
 * Holds the state of one device measurement session. This covers the listener lists sorted by
 * interface, the per-test buffers and timers, and the logic that turns decoded device data into
 * listener callbacks on the main thread. startTest picks a test type, resets that test's buffers
 * and timers and sends its start command through JalvenorBleManager. The data methods then push
 * results to listeners through MainThread.runOnMainThread, and several of them start their test's
 * Timer lazily on the first data. stopTest uses testState to cancel the oxygen or VC timer, then
 * signals the progress notifier once. pendingValues is shared between the sampling thread and the
 * timer tasks, and every access to it locks the list itself.
 */
package app.metrics;

import android.content.Context;

import app.ble.ByteCodec;
import app.channel2.PluginMessageListener;
import app.curves.Curves;
import app.util.Buffer;
import app.util.VersionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public final class MeasurementSession {
  /**
   * Caps oxygenSamples. Five values arrive per processSampleData call, so the size reaches 150 at
   * a multiple-of-10 check, drops to 140, and then cycles between 140 and 150.
   */
  private static final int MAX_PENDING_SAMPLES = 150;

  /**
   * Every listener passed to addListener lands here, whatever its type. Each typed list below gets
   * it only through the first matching instanceof branch.
   */
  public final ArrayList listeners = new ArrayList();
  public final ArrayList pressureListeners = new ArrayList();
  public final ArrayList sampleListeners = new ArrayList();
  public final ArrayList statusListeners = new ArrayList();
  public final ArrayList flowListeners = new ArrayList();
  public final ArrayList progressListeners = new ArrayList();
  public final ArrayList completionListeners = new ArrayList();
  public final ArrayList extraListeners = new ArrayList();

  /**
   * Milliseconds per sample. addFlowSample converts it to seconds per step, so 10 gives 0.01.
   */
  public final int samplingPeriod;
  public final String firmwareVersion;
  public boolean running;
  /** Set by app.channel2.PluginMessageRouter when the device reports ready again in test mode 1. */
  public boolean completed;
  /**
   * Set by startTest to the test type for types 1, 2, 3, 5, 6 and 7 (type 4 leaves it as it was),
   * and read by stopTest to choose which timer to stop.
   */
  public int testState;
  /** Set when the device reports it is ready for the next blow; awaitingReady marks the first ready of a PEF test. */
  public boolean deviceReady;
  public boolean awaitingReady;
  /** Points of the curve the device sends back with a result (packet -31). */
  public ArrayList curvePoints = new ArrayList();
  public byte[] payload = null;
  public CommandSequencer testPlan;
  /**
   * The raw lists get every positive value from a valid packet, while pefSamples and fvcSamples
   * only get values once six valid packets arrive in a row. stopTest reads a filtered list when it
   * is non-empty and falls back to its raw list otherwise.
   */
  public ArrayList<Integer> rawPefSamples;
  public ArrayList<Integer> pefSamples;
  public ArrayList<Integer> rawFvcSamples;
  public ArrayList<Integer> fvcSamples;
  public boolean oxygenRunning = false;
  /**
   * FIR history and write position, created by startTest type 3 and advanced by processSampleData.
   */
  public FilterState filter;
  public ArrayList<Double> oxygenSamples;
  public Timer oxygenTimer;
  public TimerTask oxygenTimerTask;
  /**
   * Queue filled by processSampleData and drained one value per tick by the oxygen timer task.
   * Both sides lock this list.
   */
  public ArrayList<Double> pendingValues;
  public boolean flowStarted = false;
  public Timer flowTimer;
  public ClockTask flowTimerTask;
  /**
   * Reset to 0 by startTest type 4.
   */
  public int flowSampleCount = 0;

  public ArrayList flowSamples;
  public MainThread.ActionAsyncTask fvcTask;
  /**
   * Stays true until the first addFlowSample call or the first dispatchFlow callback on the main
   * thread clears it.
   */
  public boolean firstSample;
  public float flowTime;
  public ArrayList<Integer> flowValues;
  public ArrayList smoothBuffer;
  /**
   * Bounds handed with each pending value to AnalysisListener.onValue. They start at ±3000 and are
   * recomputed by processSampleData.
   */
  public int maxPeak = 3000;
  public int minPeak = -3000;
  /**
   * Counts processSampleData calls while not calibrated. At 50 the timer switches and the count is
   * parked at 51.
   */
  public int sampleCount = 0;
  public boolean calibrated = false;
  public int vcCount = 0;
  public boolean vcTimerStarted;
  public ArrayList<SamplePoint> vcPoints;
  public ArrayList<Integer> vcSamples = new ArrayList<>();
  public Timer vcTimer;
  public SamplingTask vcTask;
  public Integer fvcValue = null;
  public Integer pefValue = null;
  public final DeviceInfo device;
  public FlowMetrics metrics;
  public ArrayList<Float> pressurePeaks;
  public StopState progressNotifier;
  /**
   * Number of valid dispatchSample packets in a row; an invalid packet resets it to 0.
   */
  public int consecutiveCount = 0;

  public enum BreathEndReason {
    PLATEAU_REACHED,
    EXPIRATORY_TIME_REACHED
  }

  public enum FirmwareUpdateState {
    UpdateOFF,
    UpdateInProgress,
    UpdateError,
    UpdateComplete;
  }

  /**
   * Only the four PEF/FVC lists exist after construction. The other buffers and timers stay null
   * until startTest runs for their test type, so that call must come before the matching data
   * method.
   */
  public MeasurementSession(DeviceInfo deviceInfo, int samplingPeriodMs, String firmwareVersion) {
    this.device = deviceInfo;
    this.samplingPeriod = samplingPeriodMs;
    this.firmwareVersion = firmwareVersion;
    this.firstSample = true;
    this.running = true;
    this.rawPefSamples = new ArrayList();
    this.pefSamples = new ArrayList();
    this.rawFvcSamples = new ArrayList();
    this.fvcSamples = new ArrayList();
  }

  /**
   * Order of the instanceof checks decides the typed list. A listener implementing both
   * SessionListener and SampleListener goes only into pressureListeners, so dispatchFlow never
   * calls its onSample.
   */
  public final void addListener(ProtocolListener listener) {
    listeners.add(listener);
    if (listener instanceof SessionListener) {
      pressureListeners.add(listener);
    } else if (listener instanceof AnalysisListener) {
      statusListeners.add(listener);
    } else if (listener instanceof SampleListener) {
      sampleListeners.add(listener);
    } else if (listener instanceof ExtendedListener) {
      flowListeners.add(listener);
    } else if (listener instanceof ProgressListener) {
      progressListeners.add(listener);
    } else if (listener instanceof SessionObserver) {
      completionListeners.add(listener);
    }
  }

  /**
   * Removes from each list in turn. ArrayList.remove of an absent element just returns false, so a
   * listener that is in only some lists is fine.
   */
  public final void removeListener(ProtocolListener listener) {
    listeners.remove(listener);
    pressureListeners.remove(listener);
    statusListeners.remove(listener);
    sampleListeners.remove(listener);
    flowListeners.remove(listener);
    progressListeners.remove(listener);
    completionListeners.remove(listener);
  }

  /**
   * If the reply is accepted, this wraps it in a CommandSequencer, rewrites its packet lists in
   * expected order and dispatches it. If the reply is rejected, completion listeners get onRelease
   * at once. The sequencer receives observerNotifier to call at its own end.
   */
  public final void handleTestReply(SessionData sessionData) {
    // Posts to the main thread, so execute() is safe to call from any thread.
    MainThread.Action observerNotifier = new MainThread.Action() {
      public void execute() {
          MainThread.runOnMainThread(new MainThread.Action() {
              public void execute() {
                  for (SessionObserver observer : (ArrayList<SessionObserver>) completionListeners) {
                      observer.onRelease();
                  }
              }
          });
      }
    };

    if (CommandSequencer.isReplyOk(sessionData)) {
      testPlan = new CommandSequencer(sessionData, observerNotifier);
      if (CommandSequencer.isReplyOk(sessionData)) {
        // Rebuild the packet list in order; expected packets that are absent or fail the checksum are recorded as missing.
        byte testCode = ByteCodec.hexToBytes(sessionData.labels.get(0))[1];
        // Number of packets the reply should contain; the loop below checks indexes 1 up to this
        // count.
        long expectedPacketCount = CommandSequencer.expectedLength(sessionData);
        ArrayList<String> matchedSegments = new ArrayList();
        ArrayList<String> missingSegments = new ArrayList();
        ArrayList<String> receivedSegments = new ArrayList(sessionData.labels);
        for(int packetIndex = 1; (long)packetIndex <= expectedPacketCount; packetIndex++) {
          boolean packetMatched = false;
          // Expected prefix: zero byte, test code, then the index as big-endian 16 bits. For
          // example, index 258 gives bytes 0x01, 0x02.
          String expectedPacketCode = ByteCodec.bytesToHex(new byte[]{0, testCode, (byte)((65280 & packetIndex) >> 8), (byte)(255 & packetIndex)});
          // The last expected packet is tagged FFFF instead of its index. With an expected count
          // of 3, the loop looks for indexes 1, 2 and FFFF.
          if ((long)packetIndex == expectedPacketCount) {
              expectedPacketCode = ByteCodec.bytesToHex(new byte[]{0, testCode, (byte)255, (byte)255});
          }

          // Only the first received packet with the expected prefix is examined. If its checksum
          // fails, the break skips any later packet with the same prefix.
          for (String receivedPacket: receivedSegments) {
              if (receivedPacket.startsWith(expectedPacketCode)) {
                  byte[] packetData = ByteCodec.hexToBytes(receivedPacket);
                  if (ChecksumUtils.isChecksumValid(packetData)) {
                      packetMatched = true;
                      // Removing inside the for-each is safe only because the break follows at
                      // once; continuing the loop would throw ConcurrentModificationException.
                      receivedSegments.remove(receivedPacket);
                      matchedSegments.add(receivedPacket);
                  }
                  break;
              }
          }

          // The bare expected code also goes into matchedSegments, so position i of the rebuilt
          // list always corresponds to packet i+1.
          if (!packetMatched) {
              missingSegments.add(expectedPacketCode);
              matchedSegments.add(expectedPacketCode);
          }
        }

        // labels now has exactly expectedPacketCount entries in packet order; values lists the
        // codes that were missing or failed the checksum.
        sessionData.labels = matchedSegments;
        sessionData.values = missingSegments;
      }
      // Runs after labels and values have been replaced.
      testPlan.dispatch();
    } else {
      observerNotifier.execute();
    }
  }

  /**
   * Needs startTest type 4 to have created flowTimer, flowTimerTask and flowValues. values must
   * hold at least six entries, and only the first six are queued.
   */
  public final void retrieveFlowData(int[] values) {
      Arrays.toString(values);
      if (!flowStarted) {
          // Started on the first data, not in startTest, so ClockTask ticks every 10 ms only once
          // values exist. The flag stops a second schedule of the same task, which Timer rejects.
          flowTimer.scheduleAtFixedRate(flowTimerTask, 0L, 10L);
          flowStarted = true;
      }

      for(int i = 0; i < 6; ++i) {
          int val = values[i];
          flowValues.add(Integer.valueOf(val));
      }
  }

  /**
   * Needs flowSamples from startTest type 5. Each sample moves flowTime by one sampling step,
   * forward for non-negative flow and backward for negative flow, and stores the flow divided by
   * 100.
   */
  public final void addFlowSample(final float flow) {
      // Captured before the reset below, so listeners see first == true only for the opening
      // sample of a run.
      final boolean first = firstSample;
      if (firstSample) {
          firstSample = false;
          flowTime = 0.0F;
          flowSamples.clear();
      }

      float increment = (float)samplingPeriod / 1000.0F;
      if (flow >= 0.0F) {
          flowTime += increment;
      } else {
          flowTime -= increment;
      }

      flowSamples.add(new FloatPair(flow / 100.0F, 0.0F));
      float currentTime = flowTime * 100.0F;
      MainThread.Action invokeListeners = new MainThread.Action() {
          public void execute() {
              for (SessionListener listener : (ArrayList<SessionListener>) pressureListeners) {
                  listener.onUpdate(MeasurementSession.this, flow, first, samplingPeriod);
              }
          }
      };

      MainThread.runOnMainThread(invokeListeners);
      // Any positive flow cancels the timeout task started by startTest type 5.
      if (flow > 0.0F) {
          this.cancelFvcTask();
      }
  }

  /**
   * Moving average of recent flow values; reset clears the window and returns 0.
   */
  public final int averageFlow(int flowValue, int windowSize, boolean reset) {
    if (smoothBuffer == null) {
      smoothBuffer = new ArrayList();
    }

    int count;
    if (reset) {
      smoothBuffer.clear();
      return 0;
    } else {
      smoothBuffer.add(flowValue);
      // The removal runs after the add, so the buffer keeps windowSize − 1 values. With windowSize
      // 5, the average covers the last four values. windowSize must be at least 2: with 1 or less,
      // the buffer is empty after the removal and dividing by a count of 0 throws
      // ArithmeticException.
      if (smoothBuffer.size() >= windowSize) {
          smoothBuffer.remove(0);
      }

      long sum = 0L;
      count = 0;
      for (Integer value: (ArrayList<Integer>) smoothBuffer) {
          ++count;
          sum += (long)value;
      }

      return (int)(sum / (long)count);
    }
  }

  /**
   * Needs startTest type 3 state (filter, oxygenSamples, pendingValues, oxygenTimer) and at least
   * five samples. Each of the five samples is filtered and queued; then the bounds are refreshed
   * and the timer is managed.
   */
  public final void processSampleData(int[] samples, int period) {
      Arrays.toString(samples);
      // Counts calls, not samples, and only until calibration ends.
      if (!calibrated) {
          ++sampleCount;
      }

      double latest = 0.0;
      for (int i = 0; i < 5; ++i) {
          // FIR filter over a circular history buffer
          FilterState filterState = filter;
          int index = filterState.position;
          double[] history = filterState.buffer;
          history[index] = samples[i];
          double filtered = 0.0;
          int tapCount = filterState.size;
          for (int tap = 0; tap < tapCount; tap++) {
              // Walks the history backward from the newest value, wrapping at tapCount, so
              // coeff[0] multiplies the newest sample.
              filtered += FilterState.coeff[tap] * history[index];
              index--;
              if (index < 0) {
                  index = tapCount - 1;
              }
          }
          // Advanced only after filtering, so the next call overwrites the oldest slot.
          if (++filterState.position >= tapCount) {
              filterState.position = 0;
          }
          oxygenSamples.add(filtered);
          // Queues 0 instead of the filtered value during the first 30 calls.
          latest = sampleCount > 30 ? filtered : 0.0;
          // Lock needed because the timer task removes from this list on the Timer thread.
          synchronized (pendingValues) {
              pendingValues.add(latest);
          }
      }

      // With five values added per call, this block runs every second call.
      if (oxygenSamples.size() % 10 == 0) {
          double maxValue = 0.0;
          double minValue = 67000.0;

          for (double value : oxygenSamples) {
              if (value > maxValue) {
                  maxValue = value;
              }
          }

          for (double value : oxygenSamples) {
              if (value < minValue) {
                  minValue = value;
              }
          }

          // Margin is 30% of the window's range. For max 1000 and min 400 the margin is 180,
          // giving maxPeak 1180 and minPeak 220.
          int threshold = (int)((maxValue - minValue) * 0.3);
          // During the first 10 calls the bounds follow each window. Afterwards a bound moves only
          // when the extreme passes it or falls more than one margin back inside it.
          if (sampleCount < 10) {
              maxPeak = (int)(maxValue + (double)threshold);
              minPeak = (int)(minValue - (double)threshold);
          } else {
              if (maxValue > (double)maxPeak) {
                  maxPeak = (int)(maxValue + (double)threshold);
              }
              if (maxValue < (double)(maxPeak - threshold)) {
                  maxPeak = (int)(maxValue + (double)threshold);
              }
              if (minValue < minPeak) {
                  minPeak = (int)(minValue - (double)threshold);
              }
              if (minValue > (double)(minPeak + threshold)) {
                  minPeak = (int)(minValue - (double)threshold);
              }
          }

          if (oxygenSamples.size() >= MAX_PENDING_SAMPLES) {
              for (int i = 0; i < 10; ++i) {
                  oxygenSamples.remove(0);
              }
          }
      }

      // First call starts the task created by startTest (a PressureTimerTask) at 19 ms.
      if (!oxygenRunning) {
          oxygenTimer.scheduleAtFixedRate(oxygenTimerTask, 0L, 19L);
          calibrated = false;
          oxygenRunning = true;
      }

      // Runs once: the count is bumped to 51 and calibrated stops further counting. The timer is
      // replaced by a FlowTimerTask ticking every period/50 ms, so a period of 1000 gives 20 ms.
      // period must be at least 50, because a 0 ms period makes scheduleAtFixedRate throw
      // IllegalArgumentException.
      if (sampleCount == 50) {
          calibrated = true;
          sampleCount = 51;
          if (oxygenTimer != null) {
              oxygenTimer.purge();
              oxygenTimer.cancel();
              oxygenTimer = null;
          }

          oxygenTimerTask = new FlowTimerTask();
          oxygenTimer = new Timer();
          oxygenTimer.scheduleAtFixedRate(oxygenTimerTask, 0L, (long)((int)((double)period / 50.0)));
      }

  }

  /**
   * Builds up the values stopTest summarises for test type 3, then always forwards the packet to
   * AnalysisListener.onPacket.
   */
  public final void dispatchSample(final int volume, final int pressure, final int flow, final SensorWarning warning, final boolean valid) {
      Objects.toString(warning);
      if (valid) {
          if (pressure > 0) {
              rawPefSamples.add(pressure);
          }

          if (flow > 0) {
              rawFvcSamples.add(flow);
          }

          ++consecutiveCount;
          // Five valid packets in a row reach only the raw lists; the sixth and later ones also
          // reach the filtered lists.
          if (consecutiveCount >= 6) {
              if (pressure > 0) {
                  pefSamples.add(pressure);
              }

              if (flow > 0) {
                  fvcSamples.add(flow);
              }
          }
      } else {
          consecutiveCount = 0;
      }

      MainThread.Action invokeListeners = new MainThread.Action() {
          public void execute() {
              for (AnalysisListener listener : (ArrayList<AnalysisListener>) statusListeners) {
                  listener.onPacket(volume, pressure, flow, warning, valid);
              }
          }
      };

      MainThread.runOnMainThread(invokeListeners);
  }

  /**
   * Derives percentage fields, closes the flow-volume curve, builds the volume-time curve from
   * pressurePeaks, then reports to listeners.
   */
  public final void computeMetrics() {
      try {
          metrics.earlyVolumePercent = metrics.earlyVolume / metrics.partialVolume * 100.0F;
          metrics.partialVolumePercent = metrics.partialVolume / metrics.totalVolume * 100.0F;
          // Returns 0 instead of dividing by a zero inspired volume.
          metrics.inspiredPartPercent = metrics.inspiredVolume == 0.0F ? 0.0F : metrics.inspiredPartVolume / metrics.inspiredVolume * 100.0F;
          metrics.firstMarkPercent = metrics.firstMarkVolume / metrics.totalVolume * 100.0F;
          metrics.secondMarkPercent = metrics.secondMarkVolume / metrics.totalVolume * 100.0F;
          metrics.thirdMarkPercent = metrics.thirdMarkVolume / metrics.totalVolume * 100.0F;
          metrics.fourthMarkPercent = metrics.fourthMarkVolume / metrics.totalVolume * 100.0F;
      } catch (Exception ignored) {
      }

    int flowSampleCount = metrics.flowVolumeCurve.size();
    float flowFactor;
    if (flowSampleCount > 0) {
        FloatPair lastFlowSample = (FloatPair) metrics.flowVolumeCurve.get(flowSampleCount - 1);
        float lastFlow = lastFlowSample.xValue;
        float lastVolume = lastFlowSample.yValue;
        // Closes the curve at zero flow: at totalVolume after a positive last flow, or at
        // totalVolume minus inspiredVolume after a negative one.
        if (lastFlow > 0.0F && lastVolume > 0.0F) {
            metrics.flowVolumeCurve.add(new FloatPair(0.0F, metrics.totalVolume));
        } else if (lastFlow < 0.0F && lastVolume > 0.0F) {
            if (metrics.inspiredVolume > 0.0F) {
                metrics.flowVolumeCurve.add(new FloatPair(0.0F, metrics.totalVolume - metrics.inspiredVolume));
            }
        }
    }

      float v = metrics.startVolume;
      int startIndex = 0;
      // startIndex becomes the first peak above startVolume. If there is none, or startVolume is
      // not positive, it stays 0.
      if (v > 0.0F && pressurePeaks.size() > startIndex) {
          while (startIndex < pressurePeaks.size()) {
              if (pressurePeaks.get(startIndex) > v) {
                  break;
              }
              ++startIndex;
          }
          if (startIndex == pressurePeaks.size()) {
              startIndex = 0;
          }
      }

      // Interpolates v between its neighbouring peaks, with peaks spaced 0.1 apart. For peaks [1,
      // 3, 5] and v = 2: startIndex is 1 and flowFactor is 0.5. The curve becomes (1, −0.05), (2,
      // 0), (3, 0.05), (5, 0.15).
      if (startIndex == 0) {
          flowFactor = 0.0F;
      } else {
          float prevValue = pressurePeaks.get(startIndex - 1);
          float currentValue = pressurePeaks.get(startIndex);
          float difference = currentValue - prevValue;
          if (difference > 0.0F) {
              float prevRatio = (v - prevValue) / difference;
              flowFactor = 1.0F - prevRatio;
              float backwardFlow = 0.0F - prevRatio * 0.1F;

              for (int i = startIndex - 1; i >= 0; --i) {
                  SamplePoint samplePoint = new SamplePoint(pressurePeaks.get(i), backwardFlow);
                  metrics.volumeTimeCurve.add(0, samplePoint);
                  backwardFlow -= 0.1F;
              }
          } else {
              flowFactor = 0.0F;
          }
      }

      metrics.volumeTimeCurve.add(new SamplePoint(v, 0.0F));
      float flow;
      if (pressurePeaks.size() > 0) {
          if (flowFactor > 0.0F) {
              flow = flowFactor * 0.1F;
          } else {
              flow = 0.1F;
          }

          for (int i = startIndex; i < pressurePeaks.size(); ++i) {
              metrics.volumeTimeCurve.add(new SamplePoint(pressurePeaks.get(i), flow));
              flow += 0.1F;
          }
      }

      MainThread.runOnMainThread(new MainThread.Action() {
          public void execute() {
              for (SessionListener listener : (ArrayList<SessionListener>) pressureListeners) {
                  listener.onRecord(metrics);
              }
          }
      });

      // The paused flag makes the stop signal fire at most once between here and stopTest.
      if (progressNotifier != null && !progressNotifier.paused) {
          StopState stopState = progressNotifier;
          stopState.paused = true;
          MainThread.runOnMainThread(new PluginMessageListener(stopState, 5));
      }

  }

  public final void checkFirmwareVersion() {
      byte flowTestCode = -1;
      // The case labels are the String hash codes of "1", "2", "4", "5" and "100", and equals()
      // confirms the match. Any other value leaves the code at −1 and nothing happens.
      switch(device.maxValue.hashCode()) {
          case 49:
              if (device.maxValue.equals("1")) {
                  flowTestCode = 0;
              }
              break;
          case 50:
              if (device.maxValue.equals("2")) {
                  flowTestCode = 1;
              }
              break;
          case 52:
              if (device.maxValue.equals("4")) {
                  flowTestCode = 2;
              }
              break;
          case 53:
              if (device.maxValue.equals("5")) {
                  flowTestCode = 3;
              }
              break;
          case 48625:
              if (device.maxValue.equals("100")) {
                  flowTestCode = 4;
              }
              break;
      }

      // Codes 0, 1 and 3 need firmware 2.8 or later, code 2 needs 3.6 or later, and code 4 has no
      // minimum. When allowed, the calling thread waits up to 100 ms, then every listener gets
      // onStart.
      switch(flowTestCode) {
          case 0:
          case 1:
              if (VersionUtil.isAtLeast(firmwareVersion, "2.8")) {
                  this.pauseBriefly();
                  MainThread.runOnMainThread(new MainThread.Action() {
                      public void execute() {
                          for (ProtocolListener listener : (ArrayList<ProtocolListener>) listeners) {
                              listener.onStart(MeasurementSession.this);
                          }
                      }
                  });
              }
              break;
          case 2:
              if (VersionUtil.isAtLeast(firmwareVersion, "3.6")) {
                  this.pauseBriefly();
                  MainThread.runOnMainThread(new MainThread.Action() {
                      public void execute() {
                          for (ProtocolListener listener : (ArrayList<ProtocolListener>) listeners) {
                              listener.onStart(MeasurementSession.this);
                          }
                      }
                  });
              }
              break;
          case 3:
              if (VersionUtil.isAtLeast(firmwareVersion, "2.8")) {
                  this.pauseBriefly();
                  MainThread.runOnMainThread(new MainThread.Action() {
                      public void execute() {
                          for (ProtocolListener listener : (ArrayList<ProtocolListener>) listeners) {
                              listener.onStart(MeasurementSession.this);
                          }
                      }
                  });
              }
              break;
          case 4:
              this.pauseBriefly();
              MainThread.runOnMainThread(new MainThread.Action() {
                  public void execute() {
                      for (ProtocolListener listener : (ArrayList<ProtocolListener>) listeners) {
                          listener.onStart(MeasurementSession.this);
                      }
                  }
              });
              break;
          default:
      }

  }

  /**
   * The range check runs first. running and progressNotifier are replaced before testType 0
   * throws, so a rejected call still resets them. Unlisted types send nothing.
   */
  public final void startTest(Context context, int testType, int breathTime, byte intensity, byte ageHundreds) {
    JalvenorBleManager bleManager;
    if (ageHundreds < 10 || ageHundreds > 40) {
        throw new IllegalArgumentException("currentTemperature must be between 10 and 40°C");
    }

    JalvenorBleManager.TestCommand testCommand = null;
    running = true;
    progressNotifier = new StopState(this);
    if (testType == 0) {
        throw new NullPointerException();
    }
    switch (testType) {

      case 1:
          testState = 1;
          // The model check picks which of the two PEF/FEV1 start commands is sent.
          if (ChecksumUtils.hasSupportedModel(MeasurementSession.this)) {
              testCommand = JalvenorBleManager.TestCommand.Cod_START_PefFev1_09;
              bleManager = JalvenorBleManager.getInstance(context);
              bleManager.buildCommand(testCommand, intensity, Curves.encode(breathTime), ageHundreds);
          } else {
              testCommand = JalvenorBleManager.TestCommand.Cod_START_PefFev1_0B;
              bleManager = JalvenorBleManager.getInstance(context);
              bleManager.buildCommand(testCommand, intensity, Curves.encode(breathTime), ageHundreds);
          }

          // Called after the command is built, so onStart follows it, and the calling thread
          // blocks for about 100 ms.
          checkFirmwareVersion();
          break;

      case 2:
          fvcValue = null;
          testState = 2;
          bleManager = JalvenorBleManager.getInstance(context);
          bleManager.buildCommand(JalvenorBleManager.TestCommand.Cod_START_Fvc, intensity, Curves.encode(breathTime), ageHundreds);
          checkFirmwareVersion();
          break;

      case 3:
          // Resets the oxygen state. The new PressureTimerTask is only scheduled by the first
          // processSampleData call.
          oxygenRunning = false;
          sampleCount = 0;
          if (oxygenTimer != null) {
            oxygenTimer.purge();
            oxygenTimer.cancel();
            oxygenTimer = null;
        }

        oxygenTimer = new Timer();
        oxygenTimerTask = new PressureTimerTask(MeasurementSession.this);
        rawPefSamples = new ArrayList();
        pefSamples = new ArrayList();
        rawFvcSamples = new ArrayList();
        fvcSamples = new ArrayList();
        oxygenSamples = new ArrayList();
        pendingValues = new ArrayList();
        filter = new FilterState(FilterState.coeff);
          rawPefSamples.clear();
          pefSamples.clear();
          rawFvcSamples.clear();
          fvcSamples.clear();
          testState = 3;
          bleManager = JalvenorBleManager.getInstance(context);
          bleManager.buildCommand(JalvenorBleManager.TestCommand.Cod_START_Oxi, intensity, Curves.encode(breathTime), ageHundreds);
          break;

      case 4:
          flowSampleCount = 0;
          flowStarted = false;
          if (flowTimer != null) {
            flowTimer.purge();
            flowTimer.cancel();
            flowTimer = null;
        }

        // Type 4 does not set testState. The timer is created here but only scheduled by the first
        // retrieveFlowData call.
        averageFlow(0, 0, true);
        flowTimer = new Timer();
        flowTimerTask = new ClockTask(MeasurementSession.this);
        flowValues = new ArrayList();
        averageFlow(0, 0, true);
          testCommand = JalvenorBleManager.TestCommand.Cod_TEST_FLOW_TIME;
          bleManager = JalvenorBleManager.getInstance(context);
          bleManager.buildCommand(testCommand, intensity, Curves.encode(breathTime), ageHundreds);
          break;

      case 5:
          cancelFvcTask();
          // Timeout is intensity in seconds, or 15 s when intensity is 0; for example, 8 gives
          // 8000 ms. A positive flow in addFlowSample cancels it first.
          int timeoutMillis = intensity == 0 ? 15000 : intensity * 1000;
          StopTestAction stopAction = new StopTestAction(MeasurementSession.this, context);
          DelayedAction delayedAction = new DelayedAction(timeoutMillis, stopAction);
          MainThread.ActionAsyncTask task = new MainThread.ActionAsyncTask(delayedAction);
          task.execute();
          fvcTask = task;
          flowSamples = new ArrayList();
          testCommand = JalvenorBleManager.TestCommand.Cod_TEST_FVC_PLUS;
          testState = 5;
          bleManager = JalvenorBleManager.getInstance(context);
          bleManager.buildCommand(testCommand, intensity, Curves.encode(breathTime), ageHundreds);
          checkFirmwareVersion();
          break;

      case 6:
          vcCount = 0;
          vcTimerStarted = false;
          // The VC timer is scheduled lazily by queueVcSamples.
          vcPoints = new ArrayList();
          vcSamples = new ArrayList();
          if (vcTimer != null) {
              vcTimer.cancel();
              vcTimer.purge();
              vcTimer = null;
          }

          vcTimer = new Timer();
          vcTask = new SamplingTask(MeasurementSession.this);
          testCommand = JalvenorBleManager.TestCommand.Cod_TEST_VC;
          bleManager = JalvenorBleManager.getInstance(context);
          bleManager.buildCommand(testCommand, intensity, Curves.encode(breathTime), ageHundreds);
          testState = 6;
          checkFirmwareVersion();
          break;

      case 7:
          testState = 7;
          testCommand = JalvenorBleManager.TestCommand.Cod_TEST_ECG;
          // Installs a parser tied to this session in a static field of ChecksumUtils.
          ChecksumUtils.parser = new ResponseParser(MeasurementSession.this);
          bleManager = JalvenorBleManager.getInstance(context);
          bleManager.buildCommand(testCommand, intensity, Curves.encode(breathTime), ageHundreds);
          checkFirmwareVersion();
          break;

      default:
          break;
    }

  }

  /**
   * Can be called repeatedly; cancel(true) may interrupt the running delay.
   */
  public final void cancelFvcTask() {
    if (this.fvcTask != null) {
        this.fvcTask.cancel(true);
        fvcTask = null;
    }

  }

  public final void stopTest() {
    switch(testState) {

      // Summarises the oxygen run: average, maximum and minimum of each pair, preferring the
      // filtered list when it is non-empty. Nothing is broadcast if no positive raw pressure
      // arrived.
      case 3:
          oxygenRunning = false;
          if (oxygenTimer != null) {
              oxygenTimer.purge();
            oxygenTimer.cancel();
            oxygenTimer = null;
        }

        if (!rawPefSamples.isEmpty()) {
            float avgPef = Buffer.average(pefSamples.isEmpty() ? rawPefSamples : pefSamples);
            int maxPef = Buffer.max(pefSamples.isEmpty() ? rawPefSamples : pefSamples);
            int pefTime = Buffer.min(pefSamples.isEmpty() ? rawPefSamples : pefSamples);
            float avgFvc = Buffer.average(fvcSamples.isEmpty() ? rawFvcSamples : fvcSamples);
            int maxFvc = Buffer.max(fvcSamples.isEmpty() ? rawFvcSamples : fvcSamples);
            int fvcTime = Buffer.min(fvcSamples.isEmpty() ? rawFvcSamples : fvcSamples);
            rawPefSamples.clear();
            pefSamples.clear();
            rawFvcSamples.clear();
            fvcSamples.clear();
            MainThread.Action broadcastIdleStatus = new StatusBroadcast(MeasurementSession.this, avgPef, maxPef, pefTime, avgFvc, maxFvc, fvcTime);
            MainThread.runOnMainThread(broadcastIdleStatus);
        }
          break;

      case 6:
          if (vcTimer != null) {
            vcTimer.cancel();
            vcTimer.purge();
            vcTimer = null;
        }
        break;
      default:
    }

    // Same once-only stop signal as in computeMetrics.
    if (progressNotifier != null && !progressNotifier.paused) {
        StopState stopState = progressNotifier;
        stopState.paused = true;
        MainThread.runOnMainThread(new PluginMessageListener(stopState, 5));
    }

  }

  /**
   * Needs vcTimer and vcTask from startTest type 6. The first call starts sampling every 100 ms.
   */
  public final void queueVcSamples(int[] samples) {
      if (!vcTimerStarted) {
          vcTimerStarted = true;
          vcTimer.scheduleAtFixedRate(vcTask, 0L, 100L);
      }

      for (int sample : samples) {
          vcSamples.add(sample);
      }

  }

  /**
   * wait() releases this object's monitor while it sleeps. On interrupt the trace is printed and
   * the method returns early.
   */
  public final void pauseBriefly() {
    try {
      synchronized(this) {
        this.wait(100L);
      }
    } catch (InterruptedException e) {
        e.printStackTrace();
    }

  }

  /**
   * firstSample is read when the action runs on the main thread, and cleared only after both
   * listener lists have been called.
   */
  public final void dispatchFlow(final float flow) {
      MainThread.runOnMainThread(new MainThread.Action() {
          public void execute() {
              Iterator iterator = pressureListeners.iterator();

              while (iterator.hasNext()) {
                  SessionListener listener = (SessionListener) iterator.next();
                  listener.onProgress(MeasurementSession.this, flow, samplingPeriod, firstSample);
              }

              iterator = sampleListeners.iterator();

              while (iterator.hasNext()) {
                  SampleListener sampleListener = (SampleListener) iterator.next();
                  sampleListener.onSample(MeasurementSession.this, flow, samplingPeriod, firstSample);
              }

              firstSample = false;
          }
      });
  }

  /**
   * Installed by processSampleData after calibration. Each tick takes at most one pending value
   * and sends it with the bounds current at that moment; the head is removed even when it is null.
   */
  public final class FlowTimerTask extends TimerTask {
      @Override
      public final void run() {
        synchronized (pendingValues) {
          if (pendingValues.size() != 0) {
              if (pendingValues.get(0) != null) {
                  final double value = (double) pendingValues.get(0);
                  final int lowThreshold = minPeak;
                  final int highThreshold = maxPeak;
                  MainThread.Action notifyListeners = new MainThread.Action() {
                      public void execute() {
                          for (AnalysisListener statusListener : (ArrayList<AnalysisListener>) statusListeners) {
                              statusListener.onValue(lowThreshold, highThreshold, value);
                          }
                      }
                  };
                  MainThread.runOnMainThread(notifyListeners);
              }
              pendingValues.remove(0);
          }
        }
      }
  }

  /**
   * Passed unchanged from dispatchSample to AnalysisListener.onPacket.
   */
  public enum SensorWarning {
    NoWarning,
    DefectiveSensor,
    BatteryLow,
    NoFinger,
    PulseSearching,
    PulseSearchingTooLong,
    LossOfPulse,
    LowSignalQuality,
    LowPerfusion,
    ArtifactDetected;
  }
}
