/*
 * Providers that let code which asks for a javax.inject Provider obtain mappers without an
 * injector. Holder keeps INSTANCE in a companion object under @JvmField, so Java reads
 * Holder.INSTANCE as a plain static field.
 */
package app.mapper

import javax.inject.Provider

/*
 * Providers of the mappers that need nothing to be built. Each Holder.INSTANCE is shared, and every
 * get() gives a new mapper (the object mappers are themselves).
 */

class SpecializationMapperProvider : Provider<SpecializationMapper> {
    override fun get() = SpecializationMapper()
    /**
     * INSTANCE is created once, when Holder's companion object is first loaded.
     */
    class Holder { companion object { @JvmField val INSTANCE = SpecializationMapperProvider() } }
}

class ScheduleGrouperProvider : Provider<ScheduleGrouper> {
    override fun get() = ScheduleGrouper
    class Holder { companion object { @JvmField val INSTANCE = ScheduleGrouperProvider() } }
}

class DoctorModelMapperProvider : Provider<DoctorModelMapper> {
    override fun get() = DoctorModelMapper()
    class Holder { companion object { @JvmField val INSTANCE = DoctorModelMapperProvider() } }
}

class DoctorMapperProvider : Provider<DoctorMapper> {
    override fun get() = DoctorMapper
    class Holder { companion object { @JvmField val INSTANCE = DoctorMapperProvider() } }
}

class ClinicMapperProvider : Provider<ClinicMapper> {
    override fun get() = ClinicMapper
    class Holder { companion object { @JvmField val INSTANCE = ClinicMapperProvider() } }
}

class ConsultationResponseToModelMapperProvider : Provider<ConsultationResponseToModelMapper> {
    override fun get() = ConsultationResponseToModelMapper()
    class Holder { companion object { @JvmField val INSTANCE = ConsultationResponseToModelMapperProvider() } }
}

class PolicyResponseToModelMapperProvider : Provider<PolicyResponseToModelMapper> {
    override fun get() = PolicyResponseToModelMapper()
    class Holder { companion object { @JvmField val INSTANCE = PolicyResponseToModelMapperProvider() } }
}
