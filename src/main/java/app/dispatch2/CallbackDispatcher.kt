package app.dispatch2

import access.AccessApi
import access.AccessResultCallback

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.i0_2

import app.handlers.PlaybackListener

import channels.FieldsApi
import channels.PackageNameHost

import com.bumptech.glide.m_2
import com.bumptech.glide.manager.n_2

import common.CommonHelpers

import crashlog.ReportCoordinator
import crashlog.SessionReport

import crashstore.ReportStore
import crashstore.SessionFileFilter

import events.EventSource

import fading.CrossFadeFactory

import gallery.GalleryFragment

import images.ImageAdapter

import imageutil.CallbackExecutors
import imageutil.ThreadChecks

import io.flutter.plugins.sharedpreferences.Messages

import java.io.File
import java.util.ArrayList

import listeners.ListenerList

import messaging.MessageChannel
import messaging.Responder

import qc.Task

import replies.ReplyErrors

import requests.BaseOptions

import scaling.CenterCropTransform
import scaling.CenterInsideTransform
import scaling.DownsampleModes
import scaling.FitCenterTransform

import jalvenor.PatientResultCallback
import jalvenor.JalvenorApi
import jalvenor.JalvenorPatient

import targets.BitmapTarget
import targets.DrawableTarget

import tasks.TaskContinuation

import transitions.DrawableFadeOptions

import video.PlayerEntry

import work.ListenerGroup
import work.StateListener
import work.WorkGuard

/**
 * One dispatcher serves several interfaces. viewType selects the branch wherever it is checked,
 * and target must be the type that branch casts to, or a ClassCastException is thrown.
 */
class CallbackDispatcher(
    val target: Any,
    val viewType: Int
): ListenerList.Event, ImageAdapter.ImageLoader,
    TaskContinuation, WorkGuard.Block, EventSource.Callback, MessageChannel.MessageHandler
{
    // Each branch answers the receiver once. Branches 7, 8, 10 and 11 catch errors from the call
    // and send them as the reply instead of throwing.
    override fun readFlutterData(result: Any?, receiver: Responder) {
        when(viewType){
            7 -> {
                target as Messages.a_2
                var wrapped: ArrayList<Any?> = ArrayList<Any?>()

                // result is a positional argument list: index 0 is the key and index 1 is the list
                // of strings.
                result as ArrayList<Any?>
                val keyArg = result[0] as String
                val valueArg = result[1] as List<String>
                try {
                    val plugin = target as io.flutter.plugins.sharedpreferences.a_2
                    // The list is stored as one string: a fixed prefix followed by the encoded
                    // list. The reply carries commit()'s boolean result.
                    wrapped.add(0, plugin.c.edit()
                        .putString(keyArg,
                            "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu"
                                + (plugin.d as io.flutter.plugins.sharedpreferences.a_2.a_3).a(valueArg))
                        .commit())
                } catch (exception: Throwable) {
                    // Replaces the whole reply list, so a success value is never mixed with an
                    // error.
                    wrapped = Messages.a(exception)
                }
                receiver.respond(wrapped)
                return
            }
            8 -> {
                target as io.flutter.plugins.videoplayer.Messages.a_2
                var wrapped: ArrayList<Any?> = ArrayList<Any?>()
                result as ArrayList<Any?>
                val msgArg = result[0] as io.flutter.plugins.videoplayer.Messages.g_2
                try {
                    // msgArg.a is the player id used for the lookup, and msgArg.b is the position,
                    // narrowed to Int.
                    val entry: PlayerEntry = (target as io.flutter.plugins.videoplayer.a_2).c.get(msgArg.a.toLong())
                    val position = msgArg.b.toInt()
                    val player = entry.player as com.google.android.exoplayer2.d_2
                    player.a(position, (player as com.google.android.exoplayer2.k_2).p())
                    // A void success is still a one-element list holding null.
                    wrapped.add(0, null)

                } catch (exception: Throwable) {
                    wrapped = io.flutter.plugins.videoplayer.Messages.a(exception)
                }
                receiver.respond(wrapped)
                return
            }
            9 -> {
                target as AccessApi

                val args = result as List<Any?>
                val allAccessArg = args[0] as Boolean
                // The receiver is not answered here; AccessResultCallback answers it when the
                // request completes.
                target.requestAccess(AccessResultCallback(receiver), allAccessArg)
                return
            }
            10 -> {
                target as FieldsApi

                val args = result as List<Any?>
                val filedsArg = args[0] as List<String>
                var wrapped: List<Any?>
                try {
                    target.submitFields(filedsArg)
                    // listOf(null) marks a void success, matching the other branches.
                    wrapped = listOf(null)
                } catch (exception: Throwable) {
                    wrapped = ReplyErrors.wrapError(exception)
                }
                receiver.respond(wrapped)
                return
            }

            11 -> {
                target as PackageNameHost
                var wrapped: List<Any?>
                try {
                    wrapped = listOf(target.packageName)
                } catch (exception: Throwable) {
                    wrapped = CommonHelpers.wrapError(exception)
                }
                receiver.respond(wrapped)
                return
            }

            else -> {
                // Any viewType other than 7 to 11 is treated as the jalvenor api;
                // PatientResultCallback answers the receiver.
                target as JalvenorApi

                val args = result as List<Any?>
                val newVersionArg = args[0] as JalvenorPatient
                target.handlePatient(newVersionArg, PatientResultCallback(receiver))
                return
            }
        }
    }

    // Notifies every listener, in list order, with the group's current state.
    override fun execute() {
        target as ListenerGroup
        (target.listeners as ArrayList<StateListener>).forEach { it.onState(target.state) }
    }

    override fun loadImage(view: ImageView, url: Any?) {
        val fragment: Fragment = target as GalleryFragment
        val address = url as String?
        val retriever: n_2 = com.bumptech.glide.b_2.b(fragment.n())
        // Fails before any request is built if the fragment is not attached.
        if (fragment.n() == null) {
            throw NullPointerException("You cannot start a load on a fragment before it is attached or after it is destroyed")
        }
        val requestManager: m_2
        // Off the main thread, the request is bound to the application context rather than to the
        // fragment's lifecycle.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            requestManager = retriever.b(fragment.n().applicationContext)
        } else {
            if (fragment.k() != null) {
                fragment.k()
                retriever.f.b()
            }
            val fragmentManager: i0_2 = fragment.m()
            val context: Context = fragment.n()
            val glide = com.bumptech.glide.b_2.a(context.applicationContext)
            val lifecycleRetriever: com.bumptech.glide.manager.k_2 = retriever.g
            val lifecycle: androidx.lifecycle.n_2 = fragment.M
            val fragmentView: View? = fragment.E
            // The fragment counts as visible only when added, not hidden and its view is attached and shown
            val visible = fragment.w() && !fragment.x() && fragmentView != null
                && fragmentView.windowToken != null && fragment.E.visibility == 0
            requestManager = lifecycleRetriever.a(context, glide, lifecycle, fragmentManager, visible)
        }
        val builder = com.bumptech.glide.l_2(requestManager.a, requestManager, Drawable::class.java, requestManager.b)
            .B(address)
        val transition = DrawableFadeOptions()
        // The loaded image cross-fades in over 300 ms.
        transition.transitionFactory = CrossFadeFactory(300)
        val request = builder.E(transition)
        ThreadChecks.assertMainThread()
        CommonHelpers.checkNotNull(view)
        // A scale-type transform is added only when bit 2048 of request.a is clear and request.n
        // is true. The request is cloned so its own options stay unchanged.
        val options = if (!BaseOptions.isSet(request.a, 2048) && request.n && view.scaleType != null) {
            when (view.scaleType) {
                ImageView.ScaleType.CENTER_CROP ->
                    request.clone().h(DownsampleModes.forCenterCrop, CenterCropTransform())
                ImageView.ScaleType.CENTER_INSIDE ->
                    request.clone().h(DownsampleModes.forCenterInside, CenterInsideTransform())
                        .also { it.scaleOnly = true }
                ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_END ->
                    request.clone().h(DownsampleModes.forFitCenter, FitCenterTransform())
                        .also { it.scaleOnly = true }
                // FIT_XY reuses the center-inside downsampling and transform.
                ImageView.ScaleType.FIT_XY ->
                    request.clone().h(DownsampleModes.forCenterInside, CenterInsideTransform())
                        .also { it.scaleOnly = true }
                else -> request
            }
        } else {
            request
        }
        val transcodeClass = request.C
        // A Bitmap result gets a bitmap target. Any other result must be a Drawable subtype, or
        // the load fails with IllegalArgumentException.
        val viewTarget = if (Bitmap::class.java == transcodeClass) {
            BitmapTarget(view)
        } else {
            if (!Drawable::class.java.isAssignableFrom(transcodeClass)) {
                throw IllegalArgumentException("Unhandled class: " + transcodeClass
                    + ", try .as*(Class).transcode(ResourceTranscoder)")
            }
            DrawableTarget(view)
        }
        // Completion callbacks run on the main thread.
        request.y(viewTarget, null, options, CallbackExecutors.mainThread)
    }

    // Returns true only when the report was enqueued. On success, every file matching the session
    // id is deleted from all three report directories.
    override fun then(task: Task<*>): Any {
        target as ReportCoordinator
        var success = true
        if (task.l()) {
            val unit = task.i() as SessionReport

            val message = "Crashlytics report successfully enqueued to DataTransport: " + unit.reportId()
            // Level 3 is Log.DEBUG; the message string is built even when the level is off.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", message, null)
            }

            val sessionId = unit.reportId()

            val store = target.store
            val filter = SessionFileFilter(sessionId)
            for (file in ReportStore.combine(
                ReportStore.listMatching(store.reportsDir, filter),
                ReportStore.listMatching(store.extraReportsDir, filter),
                ReportStore.listMatching(store.queuedReportsDir, filter)
            ) as ArrayList<File>) {
                // A failed delete is ignored and leaves the file in place.
                file.delete()
            }
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.h())
            success = false
        }
        return success
    }

    // viewType 1 hands target to keyEvent. Every other kind only casts keyEvent and does nothing
    // else.
    override fun invoke(keyEvent: Any) {
        when(viewType){
            1 -> {
                target as com.google.android.exoplayer2.audio.a_2
                keyEvent as com.google.android.exoplayer2.w_2.b_2
                keyEvent.T(target)
                return
            }
            else -> {
                keyEvent as PlaybackListener
                return
            }
        }
    }
}
