package auth

// The names this package's importers use; each is the one class that serves them.
typealias VerificationCodeResult = app.account.VerificationCodeStatus2
