package gardarex

/** Section callback that does nothing. */
object IgnoreSectionLambda : (ExamSection) -> Unit {

            /**
             * Used where a section callback is required but selecting should change nothing.
             */
            override fun invoke(it: ExamSection) {
                // пустое
            }

        }
