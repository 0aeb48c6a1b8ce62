package ru.lordavel.lanrovex.data.network

/** The agreements the profile has still to sign; empty when all are signed. */
typealias NotSignedAgreementsResponse = List<AgreementResponse>
