/*
 * Jackson type token for reading JSON into a HashMap from UUID to String.
 */
package app.ble;

import com.fasterxml.jackson.core.type.TypeReference;

import java.util.HashMap;
import java.util.UUID;

public final class UuidStringMapTypeReference extends TypeReference<HashMap<UUID, String>> {
    }
