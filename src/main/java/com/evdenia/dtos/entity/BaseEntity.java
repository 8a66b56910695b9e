/*
 * Maps entity objects to and from JSON by reflection and builds Parcelable on top of that mapping.
 * fields gathers every non-static field of a class and its superclasses up to BaseEntity. fromJson
 * creates an instance with the no-argument constructor and fills each field whose key is present
 * via read, while toJson writes each field under its name. writeToParcel stores the toJson text as
 * one string and EntityCreator parses it back with fromJson, so a parcel round trip keeps exactly
 * what the JSON mapping keeps.
 */
package com.evdenia.dtos.entity;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the content entities. The server and the database hold each entity as a JSON object
 * whose keys are the entity's field names, so one mapping serves the network, the database cache
 * and parcels.
 */
public abstract class BaseEntity implements Parcelable {

    /**
     * Needs a no-argument constructor on the type; any reflective or JSON failure, including a
     * field type that read does not handle, becomes an IllegalArgumentException naming the class.
     */
    public static <T extends BaseEntity> T fromJson(JSONObject json, Class<T> type) {
        try {
            T entity = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                // Missing keys and JSON null are skipped, so the field keeps its initial value:
                // null for objects, 0 or false for primitives.
                if (json.has(field.getName()) && !json.isNull(field.getName())) {
                    field.set(entity, read(json, field));
                }
            }
            return entity;
        } catch (ReflectiveOperationException | JSONException e) {
            throw new IllegalArgumentException("Cannot read " + type.getSimpleName(), e);
        }
    }

    public static <T extends BaseEntity> List<T> fromJson(JSONArray array, Class<T> type) throws JSONException {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.getJSONObject(i), type));
        }
        return list;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                // Lists are wrapped in a JSONArray so they are written as JSON arrays and read
                // back by the List branch of read.
                if (value instanceof List) {
                    value = new JSONArray((List<?>) value);
                }
                json.put(field.getName(), value);
            }
        } catch (IllegalAccessException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> list = new ArrayList<>();
        // Walks from the given class up through its superclasses and stops before BaseEntity.
        for (Class<?> c = type; c != BaseEntity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static fields such as CREATOR are skipped; setAccessible lets the private fields
                // be read and set.
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        return list;
    }

    private static Object read(JSONObject json, Field field) throws JSONException {
        String name = field.getName();
        Class<?> type = field.getType();
        if (type == String.class) {
            Object value = json.get(name);
            // Any JSON value becomes text here, e.g. the number 42 in a String field becomes "42".
            return value instanceof String ? value : value.toString();
        } else if (type == Integer.class || type == int.class) {
            return json.getInt(name);
        } else if (type == Long.class || type == long.class) {
            return json.getLong(name);
        } else if (type == Boolean.class || type == boolean.class) {
            return json.getBoolean(name);
        } else if (type == Double.class || type == double.class) {
            return json.getDouble(name);
        } else if (List.class.isAssignableFrom(type)) {
            JSONArray array = json.getJSONArray(name);
            // The element class comes from the declared generic type, e.g. String for
            // List<String>; entity elements are read as nested objects, any others as their
            // toString text.
            Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(BaseEntity.class.isAssignableFrom(item)
                        ? fromJson(array.getJSONObject(i), item.asSubclass(BaseEntity.class))
                        : array.get(i).toString());
            }
            return list;
        } else if (BaseEntity.class.isAssignableFrom(type)) {
            return fromJson(json.getJSONObject(name), type.asSubclass(BaseEntity.class));
        }
        // Reached for field types that none of the branches above handle; fromJson turns this into
        // an IllegalArgumentException.
        throw new JSONException("Unsupported field " + name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(toJson().toString());
    }

    /**
     * Parcel creator shared by the entities: each declares
     * {@code public static final Creator<X> CREATOR = new EntityCreator<>(X.class);}
     */
    public static class EntityCreator<T extends BaseEntity> implements Parcelable.Creator<T> {
        private final Class<T> type;

        public EntityCreator(Class<T> type) {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel source) {
            try {
                return fromJson(new JSONObject(source.readString()), type);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size) {
            // Builds an array whose runtime type is the entity class, so the unchecked cast to T[]
            // holds.
            return (T[]) java.lang.reflect.Array.newInstance(type, size);
        }
    }
}
