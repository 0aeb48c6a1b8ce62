package app.text

/** What a promotion banner opens: the entity its entityId names, or a link. */
enum class BannerType { DOCTOR, SPECIALIZATION, CLINIC, LINK }
