package app.model

/** How a consultation is paid: the server's payment types (0 without options, 1 from the deposit). */
typealias PaymentType = app.model4.PaymentOption
