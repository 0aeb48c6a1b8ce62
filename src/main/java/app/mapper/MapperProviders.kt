package app.mapper

import javax.inject.Provider

/*
 * Providers of the mappers that need nothing to be built. Each Holder.INSTANCE is shared, and every
 * get() gives a new mapper (the object mappers are themselves).
 */

class SpecializationMapperProvider : Provider<SpecializationMapper> {
    override fun get() = SpecializationMapper()
    object Holder { @JvmField val INSTANCE = SpecializationMapperProvider() }
}

class ScheduleGrouperProvider : Provider<ScheduleGrouper> {
    override fun get() = ScheduleGrouper
    object Holder { @JvmField val INSTANCE = ScheduleGrouperProvider() }
}

class DoctorModelMapperProvider : Provider<DoctorModelMapper> {
    override fun get() = DoctorModelMapper()
    object Holder { @JvmField val INSTANCE = DoctorModelMapperProvider() }
}

class DoctorMapperProvider : Provider<DoctorMapper> {
    override fun get() = DoctorMapper
    object Holder { @JvmField val INSTANCE = DoctorMapperProvider() }
}

class ClinicMapperProvider : Provider<ClinicMapper> {
    override fun get() = ClinicMapper
    object Holder { @JvmField val INSTANCE = ClinicMapperProvider() }
}

class ConsultationResponseToModelMapperProvider : Provider<ConsultationResponseToModelMapper> {
    override fun get() = ConsultationResponseToModelMapper()
    object Holder { @JvmField val INSTANCE = ConsultationResponseToModelMapperProvider() }
}

class PolicyResponseToModelMapperProvider : Provider<PolicyResponseToModelMapper> {
    override fun get() = PolicyResponseToModelMapper()
    object Holder { @JvmField val INSTANCE = PolicyResponseToModelMapperProvider() }
}
