package concurrency

object ErrorHandlers {
    /**
     * Função de tratamento de erro padrão que lança IllegalStateException ("Error not implemented").
     */
    val errorThrower: (Throwable) -> Nothing = { error("Error not implemented") }
}
