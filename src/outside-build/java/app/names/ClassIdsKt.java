/*
 * Builds ClassId values by pairing a package name from StandardNames with a Name made from a
 * string, sometimes with a prefix or suffix added, and inverts a LinkedHashMap. Each builder reads
 * StandardNames, calls Name.identifier and returns a new ClassId. validateName builds one the same
 * way and returns nothing.
 */
package app.names;

import java.util.LinkedHashMap;
import java.util.Map;

import collections.CollectionUtilsKt;

import app.ble.LazyUtils;

/**
 * Helpers for building {@link ClassId} objects.
 */
public final class ClassIdsKt {
   static {
      new ClassName("java.lang").child(Name.identifier("annotation"));
   }

   public static final ClassId toOtherClassId(String name) {
      ClassName rootPackage = StandardNames.rootPackage;
      ClassName packageName = StandardNames.otherPackage;
      Name shortName = Name.identifier(name);
      return new ClassId(packageName, shortName);
   }

   public static final ClassId toSecondaryClassId(String name) {
      ClassName rootPackage = StandardNames.rootPackage;
      ClassName packageName = StandardNames.secondaryPackage;
      Name shortName = Name.identifier(name);
      return new ClassId(packageName, shortName);
   }

   public static final ClassId toRootClassId(String name) {
      ClassName rootPackage = StandardNames.rootPackage;
      ClassName packageName = StandardNames.rootPackage;
      Name shortName = Name.identifier(name);
      return new ClassId(packageName, shortName);
   }

   public static final ClassId toUnsignedClassId(ClassId classId) {
      ClassName rootPackage = StandardNames.rootPackage;
      ClassName packageName = StandardNames.rootPackage;
      // The short name gets a leading 'U', so "Int" becomes "UInt", and the result is always
      // placed in the root package whatever package the input had.
      StringBuilder builder = (new StringBuilder()).append('U');
      Name shortName = classId.getShortClassName();
      builder.append(shortName.asString());
      Name unsignedName = Name.identifier(builder.toString());
      return new ClassId(packageName, unsignedName);
   }

   public static final void validateName(String name) {
      ClassName rootPackage = StandardNames.rootPackage;
      ClassName packageName = StandardNames.validationPackage;
      Name shortName = Name.identifier(name);
      // The built ClassId is discarded, so any effect of this method comes only from the calls
      // that construct it.
      new ClassId(packageName, shortName);
   }

   public static final LinkedHashMap invertMap(LinkedHashMap map) {
      Iterable entries = map.entrySet();
      // Capacity is derived from the entry count, with 10 used when the count is unknown, and then
      // raised to at least 16.
      int capacity = LazyUtils.mapCapacity(CollectionUtilsKt.collectionSizeOrDefault(entries, 10));
      int initialCapacity = capacity < 16 ? 16 : capacity;
      LinkedHashMap inverted = new LinkedHashMap<>(initialCapacity);
      for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
         Object key = entry.getKey();
         // Duplicate values collapse: a later key overwrites an earlier one, so {a=1, b=1} inverts
         // to {1=b}, kept at the position where value 1 first appeared.
         inverted.put(entry.getValue(), key);
      }
      return inverted;
   }

   public static final ClassId nestedClassIdOf(Name name) {
      ClassName rootPackage = StandardNames.rootPackage;
      ClassId prefixId = StandardNames.prefixId;
      ClassName packageName = prefixId.packageFqName();
      // The given name comes before the short name of prefixId, so "Foo" with a short name of
      // "Bar" gives "FooBar" in prefixId's package.
      StringBuilder builder = (new StringBuilder()).append(name.asString());
      Name shortName = prefixId.getShortClassName();
      builder.append(shortName.asString());
      Name nestedName = Name.identifier(builder.toString());
      return new ClassId(packageName, nestedName);
   }
}
