package unnamed

/**
 * Visitor that additionally receives VendorType nodes through visitType.
 */
interface TypeHandler : BaseVisitor {
    fun visitType(type: VendorType)
}
