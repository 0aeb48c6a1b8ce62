/*
 * Entity and Identified contract that exposes a profile, settings, storage and a Labeled value.
 */
package app.contracts;

import config.Settings;
import config.Storage;
import app.model4.Profile;
import core.Entity;
import core.Identified;

public interface Session extends Entity, Identified {
	Profile getProfile();
	Settings getSettings();
	Storage getStorage();
	Labeled getLabeled();
}
