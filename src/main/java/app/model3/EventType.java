/*
 * Event kinds that Moshi maps from their JSON names, most of them dotted strings. Matching is
 * exact and case sensitive, so consultation.inWork must arrive with that capitalisation. Moshi's
 * default enum adapter rejects strings not listed here.
 */
package app.model3;

import com.squareup.moshi.Json;
import com.squareup.moshi.JsonClass;

@JsonClass(generateAdapter = false)
public enum EventType {

	@Json(name = "dispatcher.response")
	DISPATCHER_RESPONSE,

	@Json(name = "chat.message")
	CHAT_MESSAGE,

	/**
	 * Bound to the bare name call, unlike the dotted names used elsewhere.
	 */
	@Json(name = "call")
	JANUS_CALL,

	@Json(name = "consultation.created")
	CONSULTATION_CREATED,

	@Json(name = "consultation.inWork")
	CONSULTATION_IN_WORK,

	@Json(name = "consultation.canceled")
	CONSULTATION_CANCELED,

	@Json(name = "consultation.closed")
	CONSULTATION_CLOSED,

	@Json(name = "remoteMonitoringTask.coming")
	REMOTE_MONITORING_TASK_COMING,

	@Json(name = "remoteMonitoringTask.current")
	REMOTE_MONITORING_TASK_CURRENT,

	@Json(name = "remoteMonitoringTask.completed")
	REMOTE_MONITORING_TASK_COMPLETED,

	@Json(name = "referral.created")
	REFERRAL_CREATED
}
